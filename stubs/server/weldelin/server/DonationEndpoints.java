// Stand-in for the library's web API: the endpoints of the donation jobs (issue 8), computed from LibraryServer's state.
package weldelin.server;

final class DonationEndpoints {
    static void register(LibraryServer s) {
    }
}
