/*
 * Sets up the Universal Image Loader singleton with five loader threads, disk caching and one
 * placeholder drawable for both empty and failing URIs. ImageLoader must be initialised this way
 * before any image is displayed through it.
 */
package com.bradara.isite.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solsalor.isite.R;

public class Util_ImageLoader
{
	
	
	public static void initImageLoader(Context c)
	{
		
		 // These are the per-image defaults: images shown are not kept in memory, so a repeat
		 // display comes from the disk cache or is loaded again.
		 DisplayImageOptions options =new DisplayImageOptions.Builder()
         .cacheInMemory(false)
         .cacheOnDisc(true)
         .showImageForEmptyUri(R.drawable.zanwutupian)
         .showImageOnFail(R.drawable.zanwutupian)
         .build(); 
			
		 ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(c)
           .threadPoolSize(5)
           .threadPriority(Thread.NORM_PRIORITY-1)
           .tasksProcessingOrder(QueueProcessingType.LIFO)
           .memoryCache(new LruMemoryCache(2*1024*1024)) //设置图片缓存大小
           .memoryCacheSizePercentage(13) //缓存的图片大小所占用的空间
           .defaultDisplayImageOptions(options)
           .writeDebugLogs()
           .build();  
		 ImageLoader.getInstance().init(config);  
	}
	
	
}
