// Stand-in for the Baidu search SDK's MKPoiResult (not served by any registry): a POI search result; the app never asks for one, so it is a type only.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
