// Stand-in for the Baidu map SDK, which no registry serves: something put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
