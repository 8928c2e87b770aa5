/*
 * Holds an IPv4 address with a prefix length and converts between dotted netmasks, prefix lengths
 * and 32-bit values kept in a long. The netmask constructor and applyNetmask both rely on ipToLong
 * to parse dotted strings.
 */
package de.blinkt.openvpn.core;

import java.util.Locale;

class CidrIp {
    String address;
    int prefixLength;

    public CidrIp(String addr, int prefix) {
        this.prefixLength = prefix;
        this.address = addr;
    }

    public CidrIp(String addr, String mask) {
        this.address = addr;
        this.prefixLength = netmaskToPrefixLength(mask);
    }

    public static int netmaskToPrefixLength(String netmask) {
        // Add bit 32 so the loop below always terminates, then count trailing zero bits
        long ip = ipToLong(netmask) + 0x100000000L;

        int c = 0;
        while ((ip & 1) == 0) {
            ip >>= 1;
            c++;
        }
        if (ip == 0x1FFFFFFFFL >> c) {
            return 32 - c;
        }
        return 32;
    }

    /**
     * Expects exactly four dotted numeric parts. Fewer parts throw ArrayIndexOutOfBoundsException
     * and non-numeric parts throw NumberFormatException.
     */
    static long ipToLong(String ipAddress) {
        long result = 0;
        String[] atoms = ipAddress.split("\\.");

        // Parsed as a long so that values of 128 and above, shifted by 24, stay positive instead
        // of wrapping to a negative int.
        result += Long.parseLong(atoms[0]) << 24;
        result += Integer.parseInt(atoms[1]) << 16;
        result += Integer.parseInt(atoms[2]) << 8;
        result += Integer.parseInt(atoms[3]);

        return result;
    }

    public long asLong() {
        return ipToLong(address);
    }

    public boolean applyNetmask() {
        long network = ipToLong(address);
        long origNetwork = network;
        network &= 0xffffffffL << (32 - prefixLength);
        if (network != origNetwork) {
            address = String.format(Locale.US, "%d.%d.%d.%d",
                    (network & ~0xFFFFFFL) >> 24,
                    (network & 0x00FF0000L) >> 16,
                    (network & 0x0000FF00L) >> 8,
                    (network & 0x000000FFL));
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s/%d", this.address, this.prefixLength);
    }
}
