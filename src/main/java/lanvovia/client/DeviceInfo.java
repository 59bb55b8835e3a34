/*
 * Plain mutable holder for five device strings: producer, isp, device and app, plus phone. Each
 * field is null until it is set, and every setter stores whatever it is given, null included. The
 * AppAgent classes shown build a fresh instance on each getDeviceInfo call and fill all five
 * fields.
 */
package lanvovia.client;

/**
 * Bean describing the device: producer, isp, device, app and phone.
 */
public class DeviceInfo {

    private String producer;
    private String isp;
    private String device;
    private String app;
    private String phone;

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
