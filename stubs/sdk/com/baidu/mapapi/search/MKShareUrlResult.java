// Stand-in for the Baidu search SDK's MKShareUrlResult (not served by any registry): a share-URL result; the app never asks for one, so it is a type only.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
