// Stand-in for the Baidu search SDK's MKSuggestionResult (not served by any registry): a place-name suggestion result; the app never asks for one, so it is a type only.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
