/*
 * Plain mutable holder for six connection settings: exchange, host, port, user name, password and
 * virtual host. Every field is a String, port included, so whoever reads the port must parse it as
 * a number. All fields start null, and the setters store values without any checks.
 */
package lanvovia.json;

/**
 * Bean holding the RabbitMQ settings that sys/mqcon answers.
 */
public class MQCon {

    private String exchange;
    private String host;
    private String port;
    private String userName;
    private String pwd;
    private String vhost;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

}
