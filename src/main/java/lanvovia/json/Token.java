package lanvovia.json;

/**
 * Bean holding the token that online/device/regist answers.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
