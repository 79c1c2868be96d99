// Stand-in for the Baidu search SDK's MKAddrInfo (not served by any registry): an address lookup result; the app never asks for one, so it is a type only.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
