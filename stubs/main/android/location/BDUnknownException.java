// Stand-in for the BeiDou device's own android.location.BDUnknownException, so that the library compiles and
// runs off the device. Not shipped in the jar.
package android.location;

public class BDUnknownException extends Exception {
}
