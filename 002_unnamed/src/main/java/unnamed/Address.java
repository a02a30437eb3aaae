package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A UDP endpoint: host name, its resolved IP address (null while unresolved or when the name
 * did not resolve) and port. Hosts come from settings; nothing here names one.
 */
public class Address {
    public static final Command CODEC = new UuidCodec();

    private final String host;
    private final InetAddress inetAddress;
    private final int port;

    public Address(String host, InetAddress inetAddress, int port) {
        this.host = host;
        this.inetAddress = inetAddress;
        this.port = port;
    }

    /**
     * From raw IP bytes, 4 for IPv4 or 16 for IPv6.
     */
    public Address(byte[] bytes, int port) {
        try {
            this.inetAddress = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        this.host = this.inetAddress.getHostAddress();
        this.port = port;
    }

    /**
     * Looks the host up now (this can block); a name that does not resolve gives an unreachable
     * address.
     */
    public static Address resolve(String host, int port) {
        try {
            return new Address(host, InetAddress.getByName(host), port);
        } catch (UnknownHostException e) {
            return new Address(host, null, port);
        }
    }

    public String getHost() {
        return this.host;
    }

    public InetAddress getInetAddress() {
        return this.inetAddress;
    }

    public int getPort() {
        return this.port;
    }

    public byte[] getBytes() {
        return this.inetAddress.getAddress();
    }

    /**
     * True when the host name resolved to an IP address.
     */
    public boolean isReachable() {
        return this.inetAddress != null;
    }

    /**
     * Resolved already, or resolvable by a lookup now.
     */
    public boolean isResolvable() {
        return this.inetAddress != null || resolve(this.host, this.port).isReachable();
    }

    /**
     * True when the host is written as an IP address rather than a name.
     */
    public boolean isNumeric() {
        return this.host != null && this.host.matches("[0-9.]+|.*:.*");
    }

    /**
     * A virtual address has neither host nor IP; UdpLink hands its packets to the link bound to
     * its port instead of the network.
     */
    public boolean isVirtual() {
        return this.host == null && this.inetAddress == null;
    }

    public boolean isLoopback() {
        return this.inetAddress != null && this.inetAddress.isLoopbackAddress();
    }

    /**
     * An address of the local network (site- or link-local).
     */
    public boolean isLocal() {
        return this.inetAddress != null && (this.inetAddress.isSiteLocalAddress() || this.inetAddress.isLinkLocalAddress());
    }

    public boolean equals(Object other) {
        if (!(other instanceof Address)) {
            return false;
        }
        Address address = (Address)other;
        if (this.port != address.port) {
            return false;
        }
        if (this.inetAddress != null || address.inetAddress != null) {
            return this.inetAddress != null && this.inetAddress.equals(address.inetAddress);
        }
        return this.host == null ? address.host == null : this.host.equals(address.host);
    }

    public int hashCode() {
        return (this.inetAddress != null ? this.inetAddress.hashCode() : 0) * 31 + this.port;
    }

    public String toString() {
        return this.host + ":" + this.port;
    }
}
