/*
 * Holds six profile strings with plain getters and setters; any field may be null, and nothing
 * checks or converts the values. Because it is Serializable it can travel as an Intent extra, and
 * every field goes into the serialized form.
 */
package vstc.CSAIR.utilss;

import java.io.Serializable;

/**
 * The signed-in account's profile as the menu shows it: avatar, nickname, bound phone and
 * e-mail, binding state and third-party account. Passed between screens in an Intent.
 */
public class UserInfo implements Serializable {

    private String avatar;
    private String nickName;
    private String bindTel;
    private String email;
    private String binding;
    private String thirdAccount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBindTel() {
        return bindTel;
    }

    public void setBindTel(String bindTel) {
        this.bindTel = bindTel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    @Override
    public String toString() {
        // Lists all six fields, phone number and e-mail included, each in single quotes; unset
        // fields appear as 'null'.
        return "UserInfo{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", bindTel='" + bindTel + '\'' +
                ", email='" + email + '\'' +
                ", binding='" + binding + '\'' +
                ", thirdAccount='" + thirdAccount + '\'' +
                '}';
    }
}
