// Stand-in for the library's web API: the endpoints of the book jobs (issue 5), computed from LibraryServer's state.
package weldelin.server;

final class BookEndpoints {
    static void register(LibraryServer s) {
    }
}
