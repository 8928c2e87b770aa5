/*
 * Checks that an ExternalCertificateProvider Stub still answers when it is reached only through a
 * binder. Stub.asInterface is given a plain Binder that has no local interface, so it returns a
 * proxy. That proxy writes each call into a Parcel, and the Binder passes it to the provider's
 * transact. The answers therefore cross the Parcel marshalling both ways, just as calls from
 * another process would.
 */
package de.blinkt.openvpn.api;

import static org.junit.Assert.assertArrayEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A certificate provider reached through its binder, as from another process. */
@RunWith(RobolectricTestRunner.class)
public class ExternalCertificateProviderTest {

    @Test
    public void callsThroughTheBinderReachTheProviderAndBringItsAnswersBack() throws Exception {
        // Each answer is built from its inputs, so a wrong alias or data after unmarshalling would
        // show in the result.
        ExternalCertificateProvider.Stub provider = new ExternalCertificateProvider.Stub() {
            @Override
            public byte[] getCertificate(String alias) {
                return ("certificate of " + alias).getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public byte[] signData(String alias, byte[] data) {
                return (alias + " signs " + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // another process holds only a binder that carries each call across to the provider's
        ExternalCertificateProvider remote = ExternalCertificateProvider.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return provider.transact(code, data, reply, flags);
            }
        });
        // Alias "vpn" must come back as "certificate of vpn", and signing "hello" must come back
        // as "vpn signs hello", both byte for byte.
        assertArrayEquals("certificate of vpn".getBytes(StandardCharsets.UTF_8), remote.getCertificate("vpn"));
        assertArrayEquals("vpn signs hello".getBytes(StandardCharsets.UTF_8), remote.signData("vpn", "hello".getBytes(StandardCharsets.UTF_8)));
    }
}
