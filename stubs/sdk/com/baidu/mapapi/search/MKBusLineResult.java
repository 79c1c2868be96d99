// Stand-in for the Baidu search SDK's MKBusLineResult (not served by any registry): a bus line result; the app never asks for one, so it is a type only.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
