// Replacement for the OpenVPN engine's server profile, which no registry serves: the fields that
// MainActivity sets and OpenVPNCoreManager reads.
package de.blinkt.openvpn.model;

public class OpenVpnServer {
    private String ipAddress;
    private String port;
    private String connectType;
    private String caCertificate;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getCaCertificate() {
        return caCertificate;
    }

    public void setCaCertificate(String caCertificate) {
        this.caCertificate = caCertificate;
    }
}
