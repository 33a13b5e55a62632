// Stand-in for the Baidu location SDK (com.baidu.location): the app only declares a field of this
// type and never creates or calls it, so the type alone is stood in.
package com.baidu.location;

public class LocationClient {
}
