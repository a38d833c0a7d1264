/*
 * Singleton that sends dictionary requests through SuperDataMan.handle. A keyword search is parsed
 * into a list by ListenArticleListConverter, and a detail lookup by id is parsed by
 * ListenArticleConverter. Each result goes to the listener the caller passes in.
 */
package com.tormevex.ytool.dict;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListenArticleDataMan extends SuperDataMan {
	private static ListenArticleDataMan instance ;
	
	private ListenArticleDataMan(){
		
	}
	
	 /**
	  * Synchronized, so concurrent first calls still share one instance.
	  */
	 public static synchronized ListenArticleDataMan getInstance() {
		    if(instance == null) {
		        instance = new ListenArticleDataMan();
		    }

		    return instance;
		}
	 
	 public void searchByKeyword(String keyword, HttpModuleHandleListener listener){
		 	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				// The keyword is URL-encoded as UTF-8 and sent as parameter k; every Java platform
				// supports UTF-8, so the catch does not run.
				nameValuePairs.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
			} catch (UnsupportedEncodingException e) {
			}
		 	handle("http://api.example/dushuapi/api.s?h=QueryListenActicleByKeywordHandler", nameValuePairs, listener, new ListenArticleListConverter(this));
	 }
	 
	 public void loadDetail(Long id,HttpModuleHandleListener listener){
		 HashMap params = new HashMap();
		 // The id is written into the URL itself, so a null id appears as "id=null"; the parameter
		 // map stays empty.
		 handle("http://api.example/dushuapi/api.s?id=" + id + "&h=QueryDetailListenActicleHandler", params, listener, new ListenArticleConverter(this));
	 }

}
