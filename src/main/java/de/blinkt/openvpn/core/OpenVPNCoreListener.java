/*
 * Receives VPN state strings and session statistics from OpenVPNCoreManager.
 */
package de.blinkt.openvpn.core;

public interface OpenVPNCoreListener {
    void connectState(String State);

    void connectDetail(String duration, String lastPacketReceive, String byteIn, String byteOut);
}
