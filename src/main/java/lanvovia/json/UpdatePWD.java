/*
 * Data holder that pairs a Login with a new password string through plain getters and setters.
 */
package lanvovia.json;

public class UpdatePWD {

    private Login  login;

    private String newPwd;

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
