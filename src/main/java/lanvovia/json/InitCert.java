/*
 * Data holder that pairs a Login with two Cert values, kept under the names dev and produce,
 * through plain getters and setters.
 */
package lanvovia.json;

public class InitCert {

    private Login login;
    private Cert  dev;
    private Cert  produce;

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public Cert getDev() {
        return dev;
    }

    public void setDev(Cert dev) {
        this.dev = dev;
    }

    public Cert getProduce() {
        return produce;
    }

    public void setProduce(Cert produce) {
        this.produce = produce;
    }

}
