// Stand-in for the library's web API: the endpoints of the profile jobs (issue 7), computed from LibraryServer's state.
package weldelin.server;

final class ProfileEndpoints {
    static void register(LibraryServer s) {
    }
}
