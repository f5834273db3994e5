/*
 * Downloads the team member list from the app's web service, keeps the raw XML in a local file and
 * turns it into a list of maps, one per member. getTeamMemner drives the fetch:
 * getTeamMemberResponse posts the request, the reply is checked for the ARRAY_OF_APP_TEAM_MEMBER
 * tag, then parsed and saved in that order. parseTeamMemberResponse can also be called alone;
 * given no response text, it falls back to the saved file, so members can be read without the
 * network.
 */
package app.ralbetia.managers;

import android.content.Context;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;
import app.ralbetia.util.WebService;
import app.ralbetia.util.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages data for team members
 */
public class TeamMemberManager {

	Context moContext = null;
	String TAG="MeetTheTeam Manager";
	/**
	 * Source of the customer id sent with every request.
	 */
	PreferencesManager moPreferences;
	SharedPreferenceManager moSharedPreferenceManager;

	/**
	 * The context is kept for the device info string, image downloads and reading and writing the
	 * saved XML file.
	 */
	public TeamMemberManager(Context foContext) {
		this.moContext = foContext;
		this.moPreferences = new PreferencesManager(moContext);
		this.moSharedPreferenceManager = new SharedPreferenceManager(moContext);
	}

	/**
	 * Fetches the team member list from the server, parses it and saves
	 * the response locally.
	 * 
	 * @return true if the response was valid and saved
	 */
	public boolean getTeamMemner() {
		String lsResponse = this.getTeamMemberResponse();
		// Only a reply carrying the array tag is parsed and saved. Any other reply writes nothing
		// here and gives false.
		if (Common.isTagAvailable(lsResponse,
                Constants.FILENAME.WebServiceResponse.TeamMember.ARRAY_OF_APP_TEAM_MEMBER.toString())) {
			// The returned list is not kept. This pass runs before saving so that each member's
			// photo is downloaded.
			parseTeamMemberResponse(lsResponse);
			return Common.saveXMLResponse(moContext,
                    Constants.FILENAME.TEAM_MEMBERS.toString(), lsResponse);
		}
		else
        {
			return false;
		}
	}
	
	/****Gets Team Members Response from the team members web method and return it in string format****/
	public String getTeamMemberResponse()
	{
		// The request carries three parameters: the fixed app id, the customer id from preferences
		// and a device info string.
		List<NameValuePair> loPairs = new ArrayList<NameValuePair>();
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.APP_ID.toString(),Constants.APP_ID));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.CUSTOMER_ID.toString(),moPreferences.getCustomerId()));
		loPairs.add(new BasicNameValuePair(Constants.INPUTPARAM.DEVICE_INFO.toString(), Common.getDeviceInfoString(moContext)));
		return WebService.postWebService(WebService.METHODS.GET_TEAM_MEMBERS,loPairs);
	}
	
	/******************Parse Team members response****************/
	public ArrayList<HashMap<String,Object>> parseTeamMemberResponse(String fsResponse)
	{
		ArrayList<HashMap<String,Object>> loTeamMember = new ArrayList<HashMap<String, Object>>();
		String lsTeamMemberResponse;
		// Null or empty input means the copy saved earlier by getTeamMemner is read instead.
		if(fsResponse==null || fsResponse.equals(""))
		{
			lsTeamMemberResponse = Common.readXMLResponse(moContext,
                    Constants.FILENAME.TEAM_MEMBERS.toString());
		}
		else
		{
			lsTeamMemberResponse = fsResponse;
		}
		
		// With no text from either source, the method returns an empty list, not null.
		if (lsTeamMemberResponse==null||lsTeamMemberResponse.equals(""))
		{
		} 
		else 
		{
			Document loXMLdoc = XMLParser.XMLfromString(lsTeamMemberResponse);

			// Any exception ends parsing and goes to the log. Members already added stay in the returned
			// list.
			try{
		
				// /Retrieves all the element.
				NodeList loAppTeamMember_XML = loXMLdoc.getElementsByTagName(Constants.FILENAME.WebServiceResponse.TeamMember.APP_TEAM_MEMBER.toString());
				
				// /Checks that any elements were found.
				if (loAppTeamMember_XML.getLength()>0)
				{					
					// getElementsByTagName matches at any depth in document order, so members come
					// out in the order the server listed them.
					for(int i=0;i<loAppTeamMember_XML.getLength();i++)
					{
						HashMap<String, Object> loTeamMember_List = new HashMap<String, Object>();
						
						Element loElement = (Element) loAppTeamMember_XML.item(i);

						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.ID.toString(),
                                XMLParser.getValue(loElement,Constants.FILENAME.WebServiceResponse.TeamMember.ID.toString()));
						String lsFirstName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.TeamMember.FIRST_NAME.toString());
						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.FIRST_NAME.toString(), lsFirstName);
						String lsLastName = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.TeamMember.LAST_NAME.toString());
						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.LAST_NAME.toString(),lsLastName);
						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.JOB_TITLE.toString(),XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.TeamMember.JOB_TITLE.toString()));
						String lsImageUrl = XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.TeamMember.PHOTO_URL.toString());
						// The photo download runs inside the loop, once per member on every call,
						// under a file name taken from the URL. The map keeps the URL itself, not
						// the local name.
						Common.downloadAndSaveImage(moContext, lsImageUrl,Common.getFileNameFromUrl(lsImageUrl) );
						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.PHOTO_URL.toString(), lsImageUrl);
						loTeamMember_List.put(Constants.FILENAME.WebServiceResponse.TeamMember.DESCRIPTION.toString(), XMLParser.getValue(loElement, Constants.FILENAME.WebServiceResponse.TeamMember.DESCRIPTION.toString()));
							
						loTeamMember.add(loTeamMember_List);
					}	
				}	
			}
			catch(Exception foEx)
			{
				Log.logException(foEx);
			}
		}
		return loTeamMember;
	}
}
