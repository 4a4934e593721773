/*
 * Holds one record as a plain data object: an ordered list of MatchorderSF entries added to the
 * fields inherited from PhoneDetailPublicCommon, which the methods here read directly. Values go
 * in and out only through the setter, the getter and the inherited state, and no method checks or
 * converts them. toString prints matchorder and many inherited fields, while hashCode and equals
 * share one narrower set of thirty fields. Any field left out of both, such as gameName, gold or
 * silver, never affects equality or hashing. Equal objects hash alike as long as each field's own
 * type keeps that contract.
 */
package com.calrito.a8.entity;

import java.util.LinkedList;

public class PhoneDetailPublicSF extends PhoneDetailPublicCommon{
	/**
	 * Order matters here: equals and hashCode go through the list's own methods, so two objects
	 * match only if their lists hold equal elements in the same order, and a null list matches
	 * only another null list.
	 */
	private LinkedList<MatchorderSF> matchorder;

	public LinkedList<MatchorderSF> getMatchorder() {
		return matchorder;
	}

	/**
	 * Stores the caller's list reference as given, so later changes the caller makes to that list
	 * show up here and change hashCode; an object must not be changed this way while it is a key
	 * in a hash map or set.
	 */
	public void setMatchorder(LinkedList<MatchorderSF> matchorder) {
		this.matchorder = matchorder;
	}

	/**
	 * Concatenates the fields in a fixed order; each null field prints as the text null, and
	 * matchorder prints through the list's toString, which calls toString on each MatchorderSF
	 * element.
	 */
	@Override
	public String toString() {
		return "PhoneDetailPublicSF [matchorder=" + matchorder + ", total="
				+ total + ", result=" + result + ", baodi=" + baodi
				+ ", myLottery=" + myLottery + ", type=" + type + ", projid="
				+ projid + ", ticheng=" + ticheng + ", ready=" + ready
				+ ", jindu=" + jindu + ", author=" + author + ", addtional="
				+ addtional + ", time=" + time + ", mynum=" + mynum
				+ ", termNo=" + termNo + ", money=" + money + ", permoney="
				+ permoney + ", left=" + left + ", opencode=" + opencode
				+ ", multiple=" + multiple + ", winMoney=" + winMoney
				+ ", note=" + note + ", firstnum=" + firstnum + ", zhushu="
				+ zhushu + ", iopen=" + iopen + ", cname=" + cname
				+ ", cdesc=" + cdesc + ", igaunum=" + igaunum + ", igagnum="
				+ igagnum + ", ifile=" + ifile + ", amoney=" + amoney
				+ ", gameName=" + gameName + ", ticketStatus=" + ticketStatus
				+ ", gameid=" + gameid + ", ibonus=" + ibonus + ", iowins="
				+ iowins + ", cast=" + cast + ", hmUser=" + hmUser
				+ ", endtime=" + endtime + ", myPrize=" + myPrize + ", istate="
				+ istate + ", gold=" + gold + ", silver=" + silver + "]";
	}

	@Override
	public int hashCode() {
		// Each compared field is folded in as result = 31 * result + fieldHash, with 0 for null,
		// and int arithmetic wraps on overflow; if only addtional were set, hashing to 5, the
		// first step gives 31 * 1 + 5 = 36 and each of the remaining 29 steps just multiplies by
		// 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((addtional == null) ? 0 : addtional.hashCode());
		result = prime * result + ((amoney == null) ? 0 : amoney.hashCode());
		result = prime * result + ((author == null) ? 0 : author.hashCode());
		result = prime * result + ((baodi == null) ? 0 : baodi.hashCode());
		result = prime * result + ((cdesc == null) ? 0 : cdesc.hashCode());
		result = prime * result + ((cname == null) ? 0 : cname.hashCode());
		result = prime * result
				+ ((firstnum == null) ? 0 : firstnum.hashCode());
		result = prime * result + ((ifile == null) ? 0 : ifile.hashCode());
		result = prime * result + ((igagnum == null) ? 0 : igagnum.hashCode());
		result = prime * result + ((igaunum == null) ? 0 : igaunum.hashCode());
		result = prime * result + ((iopen == null) ? 0 : iopen.hashCode());
		result = prime * result + ((jindu == null) ? 0 : jindu.hashCode());
		result = prime * result + ((left == null) ? 0 : left.hashCode());
		result = prime * result
				+ ((matchorder == null) ? 0 : matchorder.hashCode());
		result = prime * result + ((money == null) ? 0 : money.hashCode());
		result = prime * result
				+ ((multiple == null) ? 0 : multiple.hashCode());
		result = prime * result
				+ ((myLottery == null) ? 0 : myLottery.hashCode());
		result = prime * result + ((mynum == null) ? 0 : mynum.hashCode());
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result
				+ ((opencode == null) ? 0 : opencode.hashCode());
		result = prime * result
				+ ((permoney == null) ? 0 : permoney.hashCode());
		result = prime * result + ((ready == null) ? 0 : ready.hashCode());
		// The local variable result shadows the inherited field of the same name, so the field
		// must be reached as this.result; plain result would fold the running hash into itself
		// instead of the field.
		result = prime * result + ((this.result == null) ? 0 : this.result.hashCode());
		result = prime * result + ((termNo == null) ? 0 : termNo.hashCode());
		result = prime * result + ((ticheng == null) ? 0 : ticheng.hashCode());
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		result = prime * result + ((total == null) ? 0 : total.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((winMoney == null) ? 0 : winMoney.hashCode());
		result = prime * result + ((zhushu == null) ? 0 : zhushu.hashCode());
		return result;
	}

	/**
	 * Compares the same thirty fields that hashCode uses and returns false at the first mismatch;
	 * a pair counts as equal when both are null or when the left value's equals accepts the right
	 * one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact runtime classes rather than using instanceof means an instance of a
		// subclass, or a plain PhoneDetailPublicCommon, never equals this one, which keeps the
		// relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		PhoneDetailPublicSF other = (PhoneDetailPublicSF) obj;
		if (addtional == null) {
			if (other.addtional != null)
				return false;
		} else if (!addtional.equals(other.addtional))
			return false;
		if (amoney == null) {
			if (other.amoney != null)
				return false;
		} else if (!amoney.equals(other.amoney))
			return false;
		if (author == null) {
			if (other.author != null)
				return false;
		} else if (!author.equals(other.author))
			return false;
		if (baodi == null) {
			if (other.baodi != null)
				return false;
		} else if (!baodi.equals(other.baodi))
			return false;
		if (cdesc == null) {
			if (other.cdesc != null)
				return false;
		} else if (!cdesc.equals(other.cdesc))
			return false;
		if (cname == null) {
			if (other.cname != null)
				return false;
		} else if (!cname.equals(other.cname))
			return false;
		if (firstnum == null) {
			if (other.firstnum != null)
				return false;
		} else if (!firstnum.equals(other.firstnum))
			return false;
		if (ifile == null) {
			if (other.ifile != null)
				return false;
		} else if (!ifile.equals(other.ifile))
			return false;
		if (igagnum == null) {
			if (other.igagnum != null)
				return false;
		} else if (!igagnum.equals(other.igagnum))
			return false;
		if (igaunum == null) {
			if (other.igaunum != null)
				return false;
		} else if (!igaunum.equals(other.igaunum))
			return false;
		if (iopen == null) {
			if (other.iopen != null)
				return false;
		} else if (!iopen.equals(other.iopen))
			return false;
		if (jindu == null) {
			if (other.jindu != null)
				return false;
		} else if (!jindu.equals(other.jindu))
			return false;
		if (left == null) {
			if (other.left != null)
				return false;
		} else if (!left.equals(other.left))
			return false;
		if (matchorder == null) {
			if (other.matchorder != null)
				return false;
		} else if (!matchorder.equals(other.matchorder))
			return false;
		if (money == null) {
			if (other.money != null)
				return false;
		} else if (!money.equals(other.money))
			return false;
		if (multiple == null) {
			if (other.multiple != null)
				return false;
		} else if (!multiple.equals(other.multiple))
			return false;
		if (myLottery == null) {
			if (other.myLottery != null)
				return false;
		} else if (!myLottery.equals(other.myLottery))
			return false;
		if (mynum == null) {
			if (other.mynum != null)
				return false;
		} else if (!mynum.equals(other.mynum))
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (opencode == null) {
			if (other.opencode != null)
				return false;
		} else if (!opencode.equals(other.opencode))
			return false;
		if (permoney == null) {
			if (other.permoney != null)
				return false;
		} else if (!permoney.equals(other.permoney))
			return false;
		if (ready == null) {
			if (other.ready != null)
				return false;
		} else if (!ready.equals(other.ready))
			return false;
		// No local variable named result exists in equals, so here result is the inherited field
		// itself.
		if (result == null) {
			if (other.result != null)
				return false;
		} else if (!result.equals(other.result))
			return false;
		if (termNo == null) {
			if (other.termNo != null)
				return false;
		} else if (!termNo.equals(other.termNo))
			return false;
		if (ticheng == null) {
			if (other.ticheng != null)
				return false;
		} else if (!ticheng.equals(other.ticheng))
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		if (winMoney == null) {
			if (other.winMoney != null)
				return false;
		} else if (!winMoney.equals(other.winMoney))
			return false;
		if (zhushu == null) {
			if (other.zhushu != null)
				return false;
		} else if (!zhushu.equals(other.zhushu))
			return false;
		return true;
	}
}
