/*
 * Holds the single access_token string read from that answer, null until set.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * Answer of the private-resource token request.
 */
public class TokenInfo implements BaseEntity {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
