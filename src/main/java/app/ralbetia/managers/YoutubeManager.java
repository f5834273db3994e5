package app.ralbetia.managers;

import static app.ralbetia.interfaces.Constants.FILENAME.WebServiceResponse.YouTube.*;

import android.content.Context;

import app.ralbetia.AppGlobal;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class YoutubeManager 
{
	String TAG  = "YouTubeVideo Manager";
	Context moContext; 
	PreferencesManager moPreferences; 
	SharedPreferenceManager moSharedPreferenceManager;
	int counter = 0;
	
	public YoutubeManager(Context foContext) 
	{
		moContext = foContext;
		moPreferences = new PreferencesManager(moContext);
		moSharedPreferenceManager = new SharedPreferenceManager(moContext);		
	}
	
	public ArrayList<HashMap<String, Object>> getYouTubeVideo(int fiStartIndex)
	{
		ArrayList<HashMap<String, Object>> loYoutubeList = new ArrayList<HashMap<String,Object>>();
		String lsYoutubeResponse = getYouTubeVideoResponse(fiStartIndex);
		if(Common.isTagAvailable(lsYoutubeResponse, FEED.toString()))
		{
			loYoutubeList = parseYoutubeResponse(lsYoutubeResponse);
		}
		return loYoutubeList;
	}
	public String getYouTubeVideoResponse(int fiStartIndex)
	{	
		String lsSocialNetworkingUrl = moSharedPreferenceManager.getFromSharedPreference("5SocialNetwork_URL");
		lsSocialNetworkingUrl = Common.getFileNameFromUrl(lsSocialNetworkingUrl);
		
		return WebService.getWebService((System.getProperty("app.ralbetia.server") == null ? "http://gdata.youtube.com/feeds/api/users/" : System.getProperty("app.ralbetia.server") + "/feeds/api/users/")+lsSocialNetworkingUrl+"/uploads?start-index="+fiStartIndex);
	}
	
	public ArrayList<HashMap<String, Object>> parseYoutubeResponse(String fsResponse)
	{
		ArrayList<HashMap<String, Object>> loYoutube_List = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> loYoutube;
		if(fsResponse != null &&  !fsResponse.equals("") )
		{
			Document loXMLdoc = XMLParser.XMLfromString(fsResponse);
			
			try
			{
				NodeList loAppYoutube_XML = loXMLdoc.getElementsByTagName(ENTRY.toString());
				NodeList loTotalVideo_XML = loXMLdoc.getElementsByTagName(FEED.toString());
				
				Element loElement_TotalVideo	= (Element) loTotalVideo_XML.item(0);
				int liTotalVideo = Integer.parseInt(XMLParser.getValue(loElement_TotalVideo,TOTAL_VIDEO.toString()));
				
				if(liTotalVideo > 0)
					AppGlobal.setTotalVideo(liTotalVideo);
				
				NodeList loAppYoutube_Media_Group = loXMLdoc.getElementsByTagName(MEDIA_GROUP.toString());
				
				if(loAppYoutube_XML.getLength() > 0)
				{
					for(int i = 0; i < loAppYoutube_XML.getLength(); i++)
					{
						loYoutube = new HashMap<String, Object>();
						
						Element loElement =  (Element) loAppYoutube_XML.item(i);
						Element loElement_Media_group	= (Element) loAppYoutube_Media_Group.item(i);
	
						loYoutube.put(ID.toString(), XMLParser.getValue(loElement,ID.toString()));
						loYoutube.put(PUBLISHED.toString(), XMLParser.getValue(loElement, PUBLISHED.toString()));
						loYoutube.put(TITLE.toString(), XMLParser.getValue(loElement, TITLE.toString()));
						
						NodeList loNodeList_Thumbnail = loElement_Media_group.getElementsByTagName(MEDIA_THUMBNAIL.toString());
						
						if(loNodeList_Thumbnail.getLength() > 0)
						{
							Element loElement_Thumbnail = (Element) loNodeList_Thumbnail.item(0);						
							loYoutube.put(URL.toString(), loElement_Thumbnail.getAttribute(URL.toString()));
						}
						
						NodeList loNodeList_Media_content = loElement_Media_group.getElementsByTagName(MEDIA_CONTENT.toString());
						
						if(loNodeList_Media_content.getLength() > 0)
						{
							Element loElement_Content;
							
							if(loNodeList_Media_content.getLength() == 1)
							{
								Log.i(TAG,"Youtube title: "+XMLParser.getValue(loElement, TITLE.toString()));
								
								loElement_Content = (Element) loNodeList_Media_content.item(0);
							}
							else
							{
								loElement_Content = (Element) loNodeList_Media_content.item(1);
							}
							loYoutube.put(MEDIA_CONTENT.toString(), loElement_Content.getAttribute(URL.toString()));
						}
						
						NodeList loNodeList_Statistics = loElement.getElementsByTagName(YT_STATISTICS.toString());
						
						if(loNodeList_Statistics.getLength() > 0)
						{
							Element loElement_Statistics = (Element) loNodeList_Statistics.item(0);
							loYoutube.put(VIEW_COUNT.toString(), loElement_Statistics.getAttribute(VIEW_COUNT.toString()));
						}
						
						NodeList loNodeList_Rating = loElement.getElementsByTagName(GD_RATING.toString());
						
						if(loNodeList_Rating.getLength() > 0)
						{
							Element loElement_Rating = (Element) loNodeList_Rating.item(0);
							loYoutube.put(AVERAGE.toString(), loElement_Rating.getAttribute(AVERAGE.toString()));
						}
						
						NodeList loNodeList_Comments = loElement.getElementsByTagName(GD_COMMENTS.toString());
						
						if(loNodeList_Comments.getLength() > 0)
						{
							Element loElement_Comments = (Element) loNodeList_Comments.item(0);
							NodeList loNodeList_FeedLink = loElement_Comments.getElementsByTagName(FEED_LINK.toString());
							Element loElement_FeedLink = (Element) loNodeList_FeedLink.item(0);
							loYoutube.put(COUNT_HINT.toString(), loElement_FeedLink.getAttribute(COUNT_HINT.toString()));
						}
						loYoutube_List.add(loYoutube);
					}						
				}
			}
			catch (Exception  e) 
			{
				Log.i(TAG, "Youtube feed not fully read: " + e);
			}
		}
		return loYoutube_List;
	}
}
