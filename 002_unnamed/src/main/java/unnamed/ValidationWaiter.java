package unnamed;

/**
 * Waits for the sign-in service's answer to one request: stores it in the selection state and
 * wakes the thread waiting in ValidatingPacketHandler.validateAndWait.
 */
class ValidationWaiter implements ChatListener2 {
    final ValidatingPacketHandler handler;
    final SelectionState state;
    final ValidationRequest request;

    ValidationWaiter(ValidatingPacketHandler handler, SelectionState state, ValidationRequest request) {
        this.handler = handler;
        this.state = state;
        this.request = request;
    }

    public void onMessage(Address address, ValidationResponse response) {
        if (!request.getSource().getSessionId().equals(response.getRequest().getSessionId())) {
            return;
        }
        synchronized (state) {
            state.target = response;
            state.active = true;
            state.notifyAll();
        }
    }
}
