package com.h2y.android.shop.activity.gridpasswordview;

/**
 * Package-private contract for the grid password widget; the change listener type is nested in
 * GridPasswordView.
 */
interface PasswordView {

    /**
     * 设置密码
     *
     * @param password
     */
    void setPassword(String password);

    /**
     * 清空密码
     */
    void clearPassword();

    /**
     * 获取输入的密码
     *
     * @return
     */
    String getPassWord();

    /**
     * 设置密码是否可见
     *
     * @param visible
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 切换密码可见性
     */
    void togglePasswordVisibility();

    /**
     * 设置密码变化监听
     *
     * @param onPasswordChangedListener
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    /**
     * 设置密码类型
     *
     * @param passwordType
     */
    void setPasswordType(PasswordType passwordType);
}
