// Stand-in for the library's web API: the endpoints of the browse jobs (issue 4), computed from LibraryServer's state.
package weldelin.server;

final class BrowseEndpoints {
    static void register(LibraryServer s) {
    }
}
