/*
 * Data holder that pairs a Login with a Msg through plain getters and setters.
 */
package lanvovia.json;

public class PublishedMsg {

    private Login login;
    private Msg   msg;

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }


}
