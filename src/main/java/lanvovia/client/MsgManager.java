/*
 * Operations an application calls on the messaging client: init sets the server address, start
 * launches the connection, and the rest register users, update tags or report network changes.
 */
package lanvovia.client;

import rebels.exception.SysError;

public interface MsgManager {
    public void init(String host, String port, String rootContext);

    public void start(AppAgent appAgent) throws SysError;

    public void userRegist(String userID) throws SysError;

    public void userLogout(String userID) throws SysError;

    public void deviceUpdate();

    public void leave();

    public void setWaitTime(int second);

    public void netInterrupt();

    public void netConnection();
}
