package com.calrito.a8.interfaces;

/**
 * 修复Listview复用View后，点击中的Item效果会跳掉的异常.
 */
public interface IAdapterItem {

    /**
     * 以编号区分 ，最好设置为唯一自定义编号 <br>
     * @return long
     */
    public long getItemId();

}
