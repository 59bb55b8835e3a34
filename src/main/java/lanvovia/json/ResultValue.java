package lanvovia.json;

/**
 * Bean holding the success flag of a server answer.
 */
public class ResultValue {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
