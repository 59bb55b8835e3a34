/*
 * Callback contract the messaging client uses to reach the host application: it supplies device
 * info, token, publisher and tag lists, stores the token and saved tags, and receives delivered
 * messages.
 */
package lanvovia.client;

import java.util.List;

public interface AppAgent {
    public DeviceInfo getDeviceInfo();

    public String getToken();

    public void saveToken(String token);

    public boolean isUserRegisted();

    public String getPublisher();

    public List<String> getDeviceTags();

    public List<String> getUserTags();

    public List<String> getOldDeviceTags();

    public List<String> getOldUserTags();

    public void updateOldDeviceTags(List<String> oldTags);

    public void updateOldUserTags(List<String> oldTags);

    public void receiveMsg(String msg);

    public void setMsgManager(MsgManager msgManager);
}
