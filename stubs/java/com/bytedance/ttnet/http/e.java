/*
 * Stand-in for the network library's per-request settings (the library is not available here):
 * the timeouts in milliseconds that a request carries as its extra info; 0 keeps the client's.
 */
package com.bytedance.ttnet.http;

public class e {

    public long socket_connect_timeout;
    public long socket_read_timeout;
    public long socket_write_timeout;
    public long protect_timeout;
}
