// Stand-in for the library's web API: the endpoints of the sign-in jobs (issue 3), computed from LibraryServer's state.
package weldelin.server;

final class SignInEndpoints {
    static void register(LibraryServer s) {
    }
}
