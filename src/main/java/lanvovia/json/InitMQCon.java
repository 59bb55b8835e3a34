/*
 * Data holder that pairs a Login with an MQCon value through plain getters and setters.
 */
package lanvovia.json;

public class InitMQCon {

    private Login login;
    private MQCon mqcon;

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public MQCon getMqcon() {
        return mqcon;
    }

    public void setMqcon(MQCon mqcon) {
        this.mqcon = mqcon;
    }

}
