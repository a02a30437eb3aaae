package unnamed;

/**
 * The answer to a join validation: valid, authorised, final, and the reason.
 */
public class ValidationResponse {
    private JoinRequest request;
    private String reason;
    private boolean valid;
    private boolean authorized;
    private boolean last;

    /** The request that was validated. */
    public void setSource(JoinRequest request) {
        this.request = request;
    }

    public JoinRequest getRequest() {
        return request;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** False when a later response may still follow. */
    public void setFinal(boolean last) {
        this.last = last;
    }
}
