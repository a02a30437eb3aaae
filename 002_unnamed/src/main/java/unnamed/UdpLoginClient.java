package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Tries the auth servers one at a time and keeps the login result under loginLock. Listeners are
 * told about disconnects and flood warnings.
 */
public class UdpLoginClient extends UdpClientBase implements LoginMessageHandler {

	private static final Logger logger = Logger.getLogger(UdpLoginClient.class);

	/**
	 * These timeouts are static, so changing them affects every instance.
	 */
	public static int connectTimeoutMillis = 20000;
	public static int responseTimeoutMillis = 9000;

	// Servers that we may connect to. If the first one does not work,
	// we select the next one.
	ServerInfo authServers;

	// login packet from server; volatile, so update on the game thread sees lastMessageTime as it
	// was set before the result
	private volatile LoginResponse loginResponse;

	// whether we received a packet from a UDP auth server
	private boolean loginAcknowledged = false;

	private final Object loginLock = new Object();
	private final Object challengeLock = new Object();
	private final Object requestLock = new Object();
	// answer to the account request under way
	private ServerMessage requestResponse;
	/**
	 * A raw synchronized list. Loops over it also synchronize on the list itself.
	 */
	private List listeners = Collections.synchronizedList(new ArrayList());
	// milliseconds we waited since sending a keep alive
	private float keepAliveElapsed;
	private volatile long lastMessageTime;

	public UdpLoginClient(ConnectionFactory connectionFactory) {
		super(connectionFactory);
	}


	@Override
	public void onPacketReceived(Address source, PacketBuffer buffer) {
		// Only valid commands refresh lastMessageTime, which update uses to detect a lost
		// connection.
		LoginCommand command = LoginPackets.handlePacket(this, source, buffer);
		if (LoginCommand.isValid(command)) {
			lastMessageTime = System.currentTimeMillis();
		}

		// Any packet counts as acknowledgement, valid or not.
		synchronized (challengeLock) {
			// any packet received after we send an ip address is a successful response
			loginAcknowledged = true;
			challengeLock.notifyAll();
		}
	}

	/**
	 * Connects to some sort of authentication server.
	 *
	 * @return response
	 */
	public LoginResponse connect() {

		// setAuthServers must be called first. reset clears the server list again.
		if (authServers == null) {
			throw new IllegalStateException("No servers were set. Please call setAuthServers.");
		}

		Address sourceIP = null;
		// true if the server list returned the same server twice in a row
		boolean hasCycled = false;
		// search over servers to connect and see what works
		while (authServers.size() > 0) {
			Address nextIP = authServers.next();
			// The search ends when next() returns the same address as the previous try. With a
			// single server, that happens after one attempt.
			if (ObjectUtil.areEqual(sourceIP, nextIP)) {
				hasCycled = true;
				break;
			}
			sourceIP = nextIP;

			synchronized (loginLock) {
				// waiting releases the lock so the response can arrive
				loginResponse = null;
				loginAcknowledged = false;

				try {
					LoginPackets.sendLoginRequest(this, nextIP);

				} catch (IOException e) {
					logger.error(e, e);
				}

				try {
					// Each server gets up to connectTimeoutMillis. wait releases loginLock so
					// setLoginResponse and the other callbacks can set the result and notify.
					loginLock.wait(connectTimeoutMillis);
				} catch (InterruptedException e) {
					logger.error(e, e);
					// An interrupt moves on to the next server.
					continue;
				}
				if (loginResponse != null || loginAcknowledged) {
					// we got a response from the server so we're done with selecting servers
					break;
				}

			}
		}

		// Fallback result when no response arrived. It records whether the search ended by
		// cycling.
		if (loginResponse == null) {
			// notify client that she cannot connect to UDP servers

			loginResponse = new LoginResponse();
			loginResponse.setMessage("Unable to connect to UDP authenticaiton server. Please try again later.");
			loginResponse.setSuccess(false);
			loginResponse.setConnected(false);
			loginResponse.setServersExhausted(hasCycled);
		}

		return loginResponse;
	}

	/**
	 * Sends an account request and waits up to responseTimeoutMillis for the answer.
	 */
	public ServerMessage request(Attachment request) throws IOException {
		synchronized (requestLock) {
			requestResponse = null;
			LoginPackets.sendRequest(this, authServers.next(), request);
			try {
				requestLock.wait(responseTimeoutMillis);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (requestResponse == null) {
				throw new IOException("No answer from " + authServers.next());
			}
			return requestResponse;
		}
	}

	public void onResponse(Address source, DataInput input, ServerMessage response) {
		synchronized (requestLock) {
			requestResponse = response;
			requestLock.notifyAll();
		}
	}

	public void disconnect() {
		try {
			LoginPackets.sendDisconnect(this, authServers.next());
		} catch (IOException e) {
			logger.error(e, e);
		}
	}

	/**
	 * Logs out the current client from the server they're currently logged into.
	 *
	 * @param logoutRequest request
	 */
	public void logout(LogoutRequest logoutRequest) {
		// remember users session id
		UUID session = null;

		// The session id is taken before the response is cleared, so the disconnect event can
		// still carry it.
		if (loginResponse != null) {
			if (loginResponse.getSession() != null) {
				session = loginResponse.getSession().getPrivateSessionId();
			}
		}

		// notify server of logout
		if (authServers != null && authServers.getAddress() != null) {
			try {
				LoginPackets.sendLogout(this, authServers.getAddress(), logoutRequest);
			} catch (IOException e) {
				logger.error(e, e);
			}

			synchronized (loginLock) {
				if (loginResponse == null) {
					logger.error("invalid logout state 2: ");
					Diagnostics.logCallStack(logger);
				} else {
					loginResponse.setSuccess(false);
					loginResponse.setMessage("You are logged out.");
					loginResponse.setConnected(false);
					loginResponse.setUserInfo(null);
				}

				loginLock.notifyAll();
			}

			// onDisconnectMessage acts on this only if the session matches the current
			// session.
			onDisconnectMessage(null, null, new DisconnectEvent("Logged out.", session));
		} else {
			synchronized (loginLock) {

				if (loginResponse == null) {
					logger.error("invalid logout state 1: ");
					Diagnostics.logCallStack(logger);
					return;
				}

				loginResponse.setSuccess(false);
				loginResponse.setMessage("You are logged out.");
				loginResponse.setConnected(false);
				loginResponse.setUserInfo(null);

				loginLock.notifyAll();
			}
		}
	}


	public void onConnectionOpened(Address source, DataInput input) {
	}

	public void onConnectionClosed(Address source, DataInput input) {
	}

	public void setLoginResponse(Address source, DataInput input, LoginResponse response) {
		synchronized (loginLock) {
			// The result counts as a received message before update can see it as connected.
			lastMessageTime = System.currentTimeMillis();
			// A null response is replaced by an empty result, so code waiting on loginLock sees a
			// non-null value.
			if (response == null) {
				loginResponse = new LoginResponse();
			} else {
				loginResponse = response;
			}

			loginLock.notifyAll();
		}
	}

	public void onLoginFailed(Address source, DataInput input, String reason) {
		// make sure that this came from the authentication server we connected to

		if (authServers != null && authServers.contains(source)) {

			UUID session = null;

			synchronized (loginLock) {
				if (loginResponse != null && loginResponse.getSession() != null) {
					session = loginResponse.getSession().getPrivateSessionId();
				}

				loginResponse = new LoginResponse();
				loginResponse.setSuccess(false);
				loginResponse.setMessage("Unable to log into UDP servers. " + reason);
				loginResponse.setConnected(false);

				loginLock.notifyAll();
			}

			// also notify listeners
			synchronized (listeners) {
				// Listeners are called after loginLock has been released.
				for (int i = 0; i < listeners.size(); i++) {
					LoginEventListener listener =
							(LoginEventListener) listeners.get(i);

					listener.onDisconnected(new DisconnectEvent(reason, session));
				}
			}
		} else {
			logger.error("Got login challenge from unknown IP " + source);
		}
	}

	public void onError(Address source, DataInput input, LoginCommand command, String errorMsg, IOException e) {
		logger.error(e, e);
	}

	@Override
	public void reset() {
		super.reset();

		// After reset, connect throws until setAuthServers is called again.
		authServers = null;
		loginResponse = null;
	}

	public void onDisconnectMessage(Address source, DataInput input, DisconnectEvent disconnectMsg) {
		// Disconnects are ignored unless they carry the current private session id. This covers
		// both server messages and ones raised locally.
		if (loginResponse == null
				|| loginResponse.getSession() == null
				|| !loginResponse.getSession().getPrivateSessionId().equals(disconnectMsg.getPrivateSessionId())) {
			logger.info("IGNORING disconnection message " + disconnectMsg);
			logger.info("loginResponse " + loginResponse);
			if (loginResponse != null) {
				if (loginResponse.getSession() != null) {
					logger.info("disc privateSessionId is " + disconnectMsg.getPrivateSessionId());
					logger.info("current privateSessionId is " + loginResponse.getSession().getPrivateSessionId());
				}
			}

			return;
		}

		synchronized (loginLock) {
			if (loginResponse == null) {
				loginResponse = new LoginResponse();
			}
			loginResponse.setMessage(disconnectMsg.getMessage());
			loginResponse.setSuccess(false);
			loginResponse.setConnected(false);

			loginLock.notifyAll();
		}

		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++) {
				((LoginEventListener) listeners.get(i)).onDisconnected(disconnectMsg);
			}
		}
	}

	public void onFloodWarning(Address source, DataInput input, DisconnectEvent reason) {
		// warn when the warning does not carry our private session id
		if ((vaporClient.isLoggedIn()) &&
				!loginResponse.getSession().getPrivateSessionId().equals(reason.getPrivateSessionId())) {
			logger.warn("Ignoring flood warning because private session id is wrong. My " + "session =" +
					loginResponse.getSession().getPrivateSessionId() + " message session = " +
					reason.getPrivateSessionId());
			return;
		}


		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++) {
				((LoginEventListener) listeners.get(i)).onFloodWarning(reason);
			}
		}
	}

	public void addListener(LoginEventListener listener) {
		// ignore listeners that are already registered
		if (listeners.contains(listener)) return;
		listeners.add(listener);
	}

	public void setAuthServers(ServerInfo servers) {
		authServers = servers;
	}

	/**
	 * Update with delta time
	 *
	 * @param deltaTime elapsed milliseconds
	 */
	public void update(float deltaTime) {
		// deltaTime is in milliseconds. A keep-alive goes out after every 30000 ms of accumulated
		// time, and only while connected.
		keepAliveElapsed += deltaTime;
		long nowMS = System.currentTimeMillis();

		if (keepAliveElapsed >= 30000) {
			keepAliveElapsed = 0;
			if (loginResponse != null && loginResponse.isConnected()) {

				try {
					LoginPackets.sendKeepAlive(this, new KeepAliveMessage(loginResponse.getSession().getPrivateSessionId()), authServers.next());
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		}

		if (loginResponse != null && loginResponse.isConnected()) {
			// The connection is dropped after 114000 ms without a valid message while connected.
			if ((lastMessageTime + 114000) < nowMS) {
				logger.error("Disconnecting : Have not received a message from vapor server in " +
						TimeFormat.formatDuration((nowMS - lastMessageTime), false) +
						". My IP is " + loginResponse.getSession().getIpAddress() + ".");

				onDisconnectMessage(null, null,
						new DisconnectEvent("Your connection to the login server has been lost. Please log in again.",
								loginResponse.getSession().getPrivateSessionId()));
			}
		}
	}


	public void onConnectionError(Address source, DataInput input) {
	}
}
