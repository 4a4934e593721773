/*
 * Maps bank identifiers to display resources and formats amounts for the top-up screens. A Chinese
 * bank-name string selects a logo drawable, while a short bank code selects either a logo drawable
 * or a card label. That label is the bank name followed by the debit or credit word from
 * judgeBankCardType. The code tables and the name table cover the same 31 banks with matching
 * drawables, so a code and the bank name its label starts with show the same logo. sortBank orders
 * map entries by a caller-given key list, and formatCurrency scales a numeric string into a
 * rounded amount with a unit suffix; every method is static and no state is kept.
 */
package com.calrito.a8.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.entity.BankListItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/*
 * Tools for Topup module methods
 */

public class TopupUtils {


    /**
     * banklog background image by bank name
     */
    public static void initBankLogoByName(ImageView imgBanklogo,String bankName) {

        // Branches are tried top to bottom and the first exact, case-sensitive match wins. A name
        // outside the 31 listed leaves the ImageView's current background untouched, and a null
        // bankName throws NullPointerException at this first equals.
        if(bankName.equals("招商银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zs);

        } else if(bankName.equals("工商银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gs);
        } else if(bankName.equals("农业银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_ny);
        } else if(bankName.equals("中国银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zg);
        } else if(bankName.equals("建设银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_js);
        } else if(bankName.equals("交通银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_jt);
        } else if(bankName.equals("光大银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gd);
        } else if(bankName.equals("民生银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_ms);
        } else if(bankName.equals("中国邮储银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_yz);
        } else if(bankName.equals("平安银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_pa);
        } else if(bankName.equals("华夏银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hx);
        } else if(bankName.equals("中信银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zx);
        } else if(bankName.equals("广发银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gf);
        }
        else if(bankName.equals("上海银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sh);
        } else if(bankName.equals("上海农商银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sns);
        } else if(bankName.equals("兴业银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_xy);
        } else if(bankName.equals("东亚银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_dy);
        } else if(bankName.equals("南京银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nj);
        } else if(bankName.equals("北京银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_bj);
        } else if(bankName.equals("浦东发展银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_pf);
        }
        else if(bankName.equals("花旗银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hq);
        } else if(bankName.equals("南昌银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nc);
        } else if(bankName.equals("宁波银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nb);
        } else if(bankName.equals("包商银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_bs);
        } else if(bankName.equals("兰州银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_lz);
        }
        else if(bankName.equals("潍坊银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_wf);
        } else if(bankName.equals("杭州银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hz);
        } else if(bankName.equals("温州银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_wz);
        } else if(bankName.equals("上饶银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sr);
        } else if(bankName.equals("河北银行")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hb);
        }
        else if(bankName.equals("江苏银行")) {
            // A bank added here should also get a branch in initBankLogoByBankCode and
            // fitCardNameByBankCodeType, or the code-based logo and label paths will no longer
            // match the name-based one.
            imgBanklogo.setBackgroundResource(R.drawable.bank_jiangs);
        }
    }

    /**
     * banklog background image by bank code
     */
    public static void initBankLogoByBankCode(ImageView imgBanklogo,String bankcode) {

        // Codes match exactly and case-sensitively, so "ccb" falls through and no background is
        // set; a null bankcode throws NullPointerException. Each code reaches the drawable that
        // initBankLogoByName picks for the bank name fitCardNameByBankCodeType writes for that
        // code, for example "CCB" and its label prefix both give bank_js.
        if(bankcode.equals("CCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_js);
        } else if(bankcode.equals("ICBC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gs);
        } else if(bankcode.equals("ABC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_ny);
        } else if(bankcode.equals("BOC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zg);
        } else if(bankcode.equals("CMB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zs);
        } else if(bankcode.equals("COMM")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_jt);
        } else if(bankcode.equals("CMBC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_ms);
        } else if(bankcode.equals("HXB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hx);
        } else if(bankcode.equals("CEB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gd);
        } else if(bankcode.equals("GDB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_gf);
        } else if(bankcode.equals("SZPAB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_pa);
        } else if(bankcode.equals("CITIC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_zx);
        } else if(bankcode.equals("PSBC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_yz);
        }
        else if(bankcode.equals("BOS")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sh);
        } else if(bankcode.equals("SHRCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sns);
        } else if(bankcode.equals("SPDB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_pf);
        } else if(bankcode.equals("CIB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_xy);
        } else if(bankcode.equals("HKBEA")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_dy);
        } else if(bankcode.equals("NJCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nj);
        } else if(bankcode.equals("BCCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_bj);
        }
        else if(bankcode.equals("CITI")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hq);
        } else if(bankcode.equals("NCC")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nc);
        } else if(bankcode.equals("NBCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_nb);
        } else if(bankcode.equals("BSB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_bs);
        } else if(bankcode.equals("LZ")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_lz);
        }
        else if(bankcode.equals("WFCCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_wf);
        } else if(bankcode.equals("HCCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hz);
        } else if(bankcode.equals("WZCB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_wz);
        } else if(bankcode.equals("SR")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_sr);
        } else if(bankcode.equals("HEB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_hb);
        } else if(bankcode.equals("JSB")) {
            imgBanklogo.setBackgroundResource(R.drawable.bank_jiangs);
        }
    }

    /**
     * Appends the map entries for the given keys to the list, in the order of the keys
     */
    public static void sortBank(List<BankListItem> list, Map<String,BankListItem> map, String... strings ) {

        // Keys are visited in argument order, so the caller's order becomes the display order; the
        // list is appended to and never cleared, so anything already in it stays in front.
        for(int i = 0;i<strings.length;i++) {

            // Keys absent from the map are skipped silently, and a key repeated in strings adds
            // the same item again. Example: keys ("ICBC", "XYZ", "CCB") with a map holding ICBC
            // and CCB append two items, ICBC's then CCB's.
            if(map.containsKey(strings[i])) {
                list.add(map.get(strings[i]));
            }
        }
    }

    /**
     * judgge bank Card is debit Card or credit Card
     */
    public static String judgeBankCardType(String cardType) {

            String type ="";
            // Only the exact code "DR" yields the debit-card label; every other value, including
            // "" or lower-case "dr", yields the credit-card label, and a null cardType throws
            // NullPointerException.
            if(cardType.equals("DR")) {
                type = "储蓄卡";
            }
            else {
                type = "信用卡";
            }
            return type;
    }

    /**
     * fit card Name Params by bankCode and cardType
     */
    public static void fitCardNameByBankCodeType(TextView txtCardName, String bankCode, String bankType) {

        // The label is the bank name followed by the card-type word, so ("CCB", "DR") gives the
        // CCB bank name plus the debit label. The 31 codes are the same set initBankLogoByBankCode
        // handles. An unmatched code leaves the TextView text unchanged, and judgeBankCardType is
        // called only after a code has matched.
        if(bankCode.equals("CCB")) {
            txtCardName.setText("建设银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("ICBC")) {
            txtCardName.setText("工商银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("ABC")) {
            txtCardName.setText("农业银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("BOC")) {
            txtCardName.setText("中国银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("CMB")) {
            txtCardName.setText("招商银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("COMM")) {
            txtCardName.setText("交通银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("CMBC")) {
            txtCardName.setText("民生银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("HXB")) {
            txtCardName.setText("华夏银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("CEB")) {
            txtCardName.setText("光大银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("GDB")) {
            txtCardName.setText("广发银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("SZPAB")) {
            txtCardName.setText("平安银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("CITIC")) {
            txtCardName.setText("中信银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("PSBC")) {
            txtCardName.setText("中国邮储银行"+judgeBankCardType(bankType));
        }
        else if(bankCode.equals("BOS")) {
            txtCardName.setText("上海银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("SHRCB")) {
            txtCardName.setText("上海农商银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("SPDB")) {
            txtCardName.setText("浦东发展银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("CIB")) {
            txtCardName.setText("兴业银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("HKBEA")) {
            txtCardName.setText("东亚银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("NJCB")) {
            txtCardName.setText("南京银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("BCCB")) {
            txtCardName.setText("北京银行"+judgeBankCardType(bankType));
        }
        else if(bankCode.equals("CITI")) {
            txtCardName.setText("花旗银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("NCC")) {
            txtCardName.setText("南昌银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("NBCB")) {
            txtCardName.setText("宁波银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("BSB")) {
            txtCardName.setText("包商银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("LZ")) {
            txtCardName.setText("兰州银行"+judgeBankCardType(bankType));
        }
        else if(bankCode.equals("WFCCB")) {
            txtCardName.setText("潍坊银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("HCCB")) {
            txtCardName.setText("杭州银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("WZCB")) {
            txtCardName.setText("温州银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("SR")) {
            txtCardName.setText("上饶银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("HEB")) {
            txtCardName.setText("河北银行"+judgeBankCardType(bankType));
        } else if(bankCode.equals("JSB")) {
            txtCardName.setText("江苏银行"+judgeBankCardType(bankType));
        }
    }

    /**
     *Format text currency
     * */
    public static String formatCurrency(String lnum) {
        // Pattern "#" prints no fraction digits, so every scaled value is rounded to a whole
        // number, with HALF_UP sending an exact .5 away from zero.
        DecimalFormat df = new DecimalFormat("#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String balance = "";
        // The input is divided by 10000 before any unit is chosen; a non-numeric string makes
        // parseDouble throw NumberFormatException, and null makes it throw NullPointerException.
        Double dnum = ((Double.parseDouble(lnum))/10000);

        // The branch below is chosen from the length of this rounded string, so a leading minus
        // sign counts as a character. Example: "5000000" becomes 500.0, formats as "500" with
        // length 3, and returns "500元".
        balance = df.format(dnum);

        if(balance.length()<5) { // fewer than 5 digits: value + 元
            balance = balance + "元";
        }
       else if(balance.length()<9) { // 5 to 8 digits: value/10000 + 万
            // The value that was already divided by 10000 is divided by 10000 again. Example:
            // "123456789" becomes 12345.6789, formats as "12346" (length 5), then 1.23456789
            // formats as "1", giving "1万".
            dnum = dnum/10000;
            balance = df.format(dnum)+"万";
        }
        else { // 9 or more digits: value/100000000 + 亿
            // Example: "1000000000000" becomes 100000000.0, which formats with 9 digits, then
            // divides to 1.0 and returns "1亿".
            dnum = dnum/100000000;
            balance = df.format(dnum)+"亿";
        }
        return balance;
    }
}
