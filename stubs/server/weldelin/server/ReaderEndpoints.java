// Stand-in for the library's web API: the endpoints of the reader jobs (issue 6), computed from LibraryServer's state.
package weldelin.server;

final class ReaderEndpoints {
    static void register(LibraryServer s) {
    }
}
