// Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a tapped map POI; the stand-in map has none, so it is a type only.
package com.baidu.mapapi.map;

public class MapPoi {
}
