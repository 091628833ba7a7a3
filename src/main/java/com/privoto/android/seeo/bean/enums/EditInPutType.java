/*
 * Lists the input fields an order form saves, each paired with an int code and its own name as a
 * string. The static int constants repeat those codes so they can be used where an int is needed,
 * such as in a switch.
 */
package com.privoto.android.seeo.bean.enums;

/**
 * 保存输入框字符串
 */
public enum EditInPutType {

    carrier(0,"carrier"), //充值号码
    gamegroup(1,"gamegroup"), //游戏区名称
    gameaccount(2,"gameaccount"), //游戏账号
    buyerpassword(3,"buyerpassword"), //游戏或买家密码
    rolename(4,"rolename"), //游戏角色名
    phone(5,"phone"), //联系手机号
    qq(6,"qq"), //联系QQ号
    facevalue(7,"facevalue"), //充值面额
    buynum(8,"buynum"); //购买数量

    EditInPutType(int state, String name) {
        this.state = state;
        this.name = name;
    }

    public final static int CARRIER = 0;
    public final static int GAMEGROUP = 1;
    public final static int GAMEACCOUNT = 2;
    public final static int BUYERPASSWORD = 3;
    public final static int ROLENAME = 4;
    public final static int PHONE = 5;
    public final static int QQ = 6;
    public final static int FACEVALUE = 7;
    public final static int BUYNUM = 8;


    private int state;
    private String name;

    /**
     * Looks up the constant by its exact name, so "phone" returns 5, the same as PHONE. An unknown
     * or differently cased name makes valueOf throw IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static int getState(String name){
        return EditInPutType.valueOf(name).state;
    }

}
