package server;

/**
 * Where a response came from: the request cache or the network.
 */
public enum ResponseType {
    CACHE,
    NETWORK
}
