/*
 * Keeps in-memory data parsed from server JSON: bookings, warranties, models, manufacturers, time
 * slots, slot availability by date, and the parts-approval complaints of a push message. It also
 * holds plain booking fields that callers set. Each loader walks a JSONArray and, inside a
 * per-element try, builds data objects and adds them to lists and lookup maps; an element that
 * throws a caught exception is logged and skipped. Some loaders replace or clear their collection
 * first, while others add to what is already held. Getters return the held collections themselves,
 * so callers see later loads and can change them.
 */
package com.evnenix.models;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.dataobjects.Models;
import com.evnenix.dataobjects.MyBookings;
import com.evnenix.dataobjects.MyWarranty;
import com.evnenix.dataobjects.PartsApproval;
import com.evnenix.utilities.GenericUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalModel {

	private ArrayMap<String,Manufacturer> myManufacturerArrayMap= new ArrayMap<String,Manufacturer>();
	
	
	private int responsecode;
	private int totalmake;
	
	/**
	 * Complaints of the latest push, held both in order and by complaint id;
	 * partsApprovalArrayList clears and refills both together.
	 */
	private ArrayList<PartsApproval> complainArrayList=new ArrayList<PartsApproval>();
	private ArrayMap<String,PartsApproval> complainArrayMap=new ArrayMap<String,PartsApproval>();
	
	/**
	 * Stays null until setPartstoreplace is called, since it has no initializer.
	 */
	private ArrayList<String> partstoreplace;
	private String model;
	private String jobcardno;
	private  String bookingStatus;
	private String bookingID;

	private String dobooking;

	/**
	 * Manufacturer name to id; manufacturerName holds the reverse, and loadManufacturers fills
	 * both.
	 */
	private ArrayMap<String, String> manufacturers = new ArrayMap<String, String>();
	private ArrayMap<String, Integer> slotsArrayMap = new ArrayMap<String, Integer>();

	private ArrayList<Models> models = new ArrayList<Models>();
	/**
	 * timeSlots maps time text to slot id, mSlots keeps the times in array order, and
	 * timeSlotString maps the id back to the time; loadTimeSlots fills all three together.
	 */
	private ArrayMap<String, String> timeSlots = new ArrayMap<String, String>();
	private ArrayList<String> mSlots= new ArrayList<String>();
	private ArrayList<MyBookings>myBookingsArrayList=new ArrayList<MyBookings>();
	private ArrayList<MyWarranty>myWarrantyArrayList=new ArrayList<MyWarranty>();
	

	/**
	 * Model name to model; a repeated name keeps the last one loaded, while the models list keeps
	 * both.
	 */
	private ArrayMap<String,Models>myModelsArrayMap=new ArrayMap<String,Models>();

	private ArrayMap<String, String> manufacturerName = new ArrayMap<String, String>();
	private ArrayMap<String,String> timeSlotString = new ArrayMap<String,String>();
	

	public LocalModel() {
		// bookingID starts as a non-null string, unlike the other string fields, which stay null
		// until set.
		bookingID = new String();
	}

	public ArrayMap<String, PartsApproval> getComplainArrayMap() {
		return complainArrayMap;
	}

	public ArrayList<PartsApproval> getComplainArrayList() {
		return complainArrayList;
	}
	
	public ArrayMap<String, Manufacturer> getMyManufacturerArrayMap() {
		return myManufacturerArrayMap;
	}

	public ArrayMap<String, Integer> getSlotsArrayMap() {
		return slotsArrayMap;
	}

	public int getTotalmake() {
		return totalmake;
	}

	public void setTotalmake(int totalmake) {
		this.totalmake = totalmake;
	}
	
	public ArrayList<String> getPartstoreplace() {
		return partstoreplace;
	}

	public void setPartstoreplace(ArrayList<String> partstoreplace) {
		this.partstoreplace = partstoreplace;
	}

	public String getDobooking() {
		return dobooking;
	}

	public void setDobooking(String dobooking) {
		this.dobooking = dobooking;
	}

	public String getBookingID() {
		return bookingID;
	}

	public void setBookingID(String bookingID) {
		this.bookingID = bookingID;
	}
	
	public String getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public String getJobcardno() {
		return jobcardno;
	}

	public void setJobcardno(String jobcardno) {
		this.jobcardno = jobcardno;
	}
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public ArrayMap<String, String> getManufacturers() {
		return manufacturers;
	}
	
	public ArrayMap<String, Models> getMyModelsArrayMap() {
		return myModelsArrayMap;
	}
	//arraymap from manufacturer id to name
	public ArrayMap<String, String> getManufacturerName() {
		return manufacturerName;
	}

	public ArrayList<MyBookings>getMyBookingsArrayList(){
		return myBookingsArrayList;
	}
	
	//parses the bookings from JSON
	public void loadMyBookingList(JSONArray jsonArray){
		// Swaps in a fresh list, so a list handed out earlier by getMyBookingsArrayList keeps the
		// old bookings.
		myBookingsArrayList = null;
		myBookingsArrayList = new ArrayList<MyBookings>();
		
		JSONObject tempObj = null;
		JSONObject tempManufacturerObj=null;
		JSONObject tempModelObj=null;
		
		MyBookings myBookings=null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {

				// A missing key here or below throws JSONException, which skips only this booking;
				// bookings parsed before it stay in the list.
				tempObj = jsonArray.getJSONObject(i);
				tempManufacturerObj=tempObj.getJSONObject("manufacturerid");
				tempModelObj=tempObj.getJSONObject("modelid");
				
				myBookings = new MyBookings();
				myBookings.setId(tempObj.getString("_id"));
				myBookings.setCardNo(tempObj.getString("jobcardno"));
				// pickuptimestamp is read as a string and parsed as a long before formatting. A
				// non-numeric value throws NumberFormatException, which the JSONException catch
				// does not take, so the method stops there with the list partly filled and
				// unsorted.
				myBookings.setCreatedAt(GenericUtils.getFormattedDateNew(Long.valueOf(tempObj.getString("pickuptimestamp"))));
				myBookings.setUpdatedAt(tempObj.getString("updatedAt"));
				
				myBookings.setManufacturerName(tempManufacturerObj.getString("name"));
				myBookings.setManufacturerid(tempManufacturerObj.getString("_id"));
				
				myBookings.setModelName(tempModelObj.getString("name"));
				
				myBookings.setRegistrationNo(tempObj.getString("registrationnumber"));
				myBookings.setMainStatus(tempObj.getString("mainstatus"));
				myBookings.setSubStatus(tempObj.getString("substatus"));
				myBookings.setStatusColor(tempObj.getString("statuscolor"));
				
				myBookingsArrayList.add(myBookings);
				
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		// Orders the bookings by MyBookings' own natural ordering once every element is parsed.
		Collections.sort(myBookingsArrayList);
	}
	
	public ArrayList<MyWarranty> getMyWarrantyArrayList() {
		return myWarrantyArrayList;
	}
	
	public void loadMyWarrantiesArrayList(JSONArray jsonArray){
		// Replaces the list only when it already holds warranties; an empty list is reused, so a
		// caller already holding it sees the new entries.
		if(!myWarrantyArrayList.isEmpty()){
			myWarrantyArrayList = null;
			myWarrantyArrayList = new ArrayList<MyWarranty>();
		}
		JSONObject tempOBJ = null;
		JSONArray complaints=null;
		JSONObject cpsID=null;
		JSONObject tempManufacturerObj=null;
		JSONObject tempModelObj=null;
		JSONObject partJson=null;
		JSONArray partsArray=null;
		JSONObject finalJson=null;
		
		
		for(int i=0;i<jsonArray.length();i++){
			// The try wraps one element and catches Exception, so a bad timestamp or a missing key
			// skips only that warranty and the loop continues.
			try{
			
			MyWarranty myWarranty=new MyWarranty();
			// each warranty gets its own parts list
			ArrayList<String> partslist=new ArrayList<String>();
			tempOBJ=jsonArray.getJSONObject(i);
			tempManufacturerObj=tempOBJ.getJSONObject("manufacturerid");
			tempModelObj = tempOBJ.getJSONObject("modelid");
			cpsID=tempOBJ.getJSONObject("cpsid");
			complaints=cpsID.getJSONArray("complaints"); 
			// Flattens every part name from every complaint of this booking into one list, in
			// complaint order and then part order; for example, complaints with parts [A,B] and
			// [C] give [A,B,C].
			for(int j=0;j<complaints.length();j++){
				partJson=complaints.getJSONObject(j);
				partsArray=partJson.getJSONArray("part");
				for(int k=0;k<partsArray.length();k++){
					finalJson=partsArray.getJSONObject(k);
					partslist.add(finalJson.getString("partname"));
				}
			}
			
			myWarranty.setPartsArrayList(partslist);
			myWarranty.setManufacturerName(tempManufacturerObj.getString("name"));
			myWarranty.setManufacturerID(tempManufacturerObj.getString("_id"));
			myWarranty.setModelName(tempModelObj.getString("name"));
			myWarranty.setJobCardNo(tempOBJ.getString("jobcardno"));
			myWarranty.setDateCreated(GenericUtils.getFormattedDateNew(Long.valueOf(tempOBJ.getString("pickuptimestamp"))));
			myWarranty.setBookingID(tempOBJ.getString("_id"));
			myWarranty.setMainStatus(tempOBJ.getString("mainstatus"));
			myWarranty.setStatusColor(tempOBJ.getString("statuscolor"));
			myWarrantyArrayList.add(myWarranty);
			
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the complaints held with those of this push. A failure on one complaint stops the
	 * rest, but the complaints already parsed stay.
	 */
	public void partsApprovalArrayList(Bundle partsBundle){
		// Both collections are emptied up front, so a push that fails at its first key leaves no
		// complaints at all.
		complainArrayList.clear();
		complainArrayMap.clear();
		JSONObject tempOBJ = null;
		JSONArray complaints=null;
		JSONObject cpsID=null;
		JSONObject modelObj=null;
		JSONObject partJson=null;
		JSONArray partsArray=null;
		JSONObject finalJson=null;
		
		Integer total = 0;
		
		try{
			// The push carries the booking as a JSON string under the bundle key data; a missing
			// key or bad JSON lands in the catch below.
			tempOBJ=new JSONObject(partsBundle.getString("data"));
			
			cpsID=tempOBJ.getJSONObject("cpsid");
			modelObj=tempOBJ.getJSONObject("modelid");
			complaints=cpsID.getJSONArray("complaints"); 
			for(int j=0;j<complaints.length();j++){
				PartsApproval partsApproval = new PartsApproval();
				partJson=complaints.getJSONObject(j);
				partsArray=partJson.getJSONArray("part");
				ArrayList<String> partlist=new ArrayList<String>();
				for(int k=0;k<partsArray.length();k++){
					finalJson=partsArray.getJSONObject(k);
					partlist.add(finalJson.getString("partname"));
				}
				partsApproval.setTotalpartlist(partlist);
				
				
				Integer labourcost=partJson.getInt("labour");
				Integer partcost=partJson.getInt("partCost");
				// A complaint's total is its labour plus its part cost; for example, labour 300
				// and partCost 1200 give 1500.
				total=labourcost+partcost;
				partsApproval.setTotalcost(total);
				partsApproval.setApprovalStatus(partJson.getString("status"));
				
				// The map stores the same object that is later added to the list, so the fields
				// set below show through the map too. A throw between here and the add leaves the
				// complaint in the map but not in the list. A repeated complaint id overwrites the
				// earlier entry.
				complainArrayMap.put(partJson.getString("_id"), partsApproval);
				
				// These values come from the outer booking object, so every complaint of one push
				// gets the same values.
				partsApproval.setBookingId(tempOBJ.getString("_id"));
				partsApproval.setMakeId(tempOBJ.getString("manufacturerid"));
				partsApproval.setModelName(modelObj.getString("name"));
				partsApproval.setJobCardNo(tempOBJ.getString("jobcardno"));
				partsApproval.setDateOfBooking(GenericUtils.getFormattedDateNew(Long.valueOf(tempOBJ.getString("pickuptimestamp"))));
				complainArrayList.add(partsApproval);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}

	public ArrayMap<String, String> getTimeSlotId() {
		return timeSlots;
	}
	public ArrayList<String> getSlots(){
		return mSlots;
	}

	
	public ArrayMap<String,String> getTimeSlotString(){
		return timeSlotString;
	}
	
	/**
	 * Adds to the existing slots without clearing them, so a second load repeats the times in
	 * mSlots, while the two maps overwrite by key.
	 */
	public void loadTimeSlots(JSONArray jsonArray) {
		JSONObject tempObj = null;

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				tempObj = jsonArray.getJSONObject(i);
				timeSlots.put(tempObj.getString("time"), tempObj.getString("_id"));
				mSlots.add(tempObj.getString("time"));
				timeSlotString.put(tempObj.getString("_id"), tempObj.getString("time"));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	public ArrayList<Models> getModels() {
		return models;
	}

	public void loadModels(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject tempObj = jsonArray.getJSONObject(i);

				Models tempModel = new Models();
				tempModel.setId(tempObj.getString("_id"));
				tempModel.setName(tempObj.getString("name"));
				tempModel.setEngineCapacity(tempObj.getString("enginecapacity"));
				tempModel.setRate(tempObj.getString("rate"));
				tempModel.setManufacturerid(tempObj.getString("manufacturerid"));

				models.add(tempModel);
				myModelsArrayMap.put(tempModel.getName(), tempModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds a new map on each call, holding the models whose manufacturerid equals id, keyed by
	 * name; an id with no match gives an empty map.
	 */
	public ArrayMap<String, Models> getRespectiveModels(String id) {
		ArrayMap<String, Models> filteredmodels = new ArrayMap<String, Models>();

		for (int i = 0; i < models.size(); i++) {
			Models model = models.get(i);

			if (model.getManufacturerid().equals(id)) {
				filteredmodels.put(model.getName(), model);
			}
		}
		return filteredmodels;
	}

	/**
	 * Fills both directions at once; nothing is cleared beforehand, and a name or id seen again
	 * overwrites its earlier entry.
	 */
	public void loadManufacturers(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				manufacturers.put(tempObj.getString("name"),
						tempObj.getString("_id"));

				manufacturerName.put(tempObj.getString("_id"),
						tempObj.getString("name"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void loadAllSlots(JSONArray slotsArray) {
		JSONObject slotsObj = null;
		// Cleared first, so only the latest availability is kept. Two entries whose dates format
		// the same share one key, and the later count wins. Catching Exception skips any element
		// whose parsing throws.
		slotsArrayMap.clear();
		for (int i = 0; i < slotsArray.length(); i++) {
			try {
				slotsObj = slotsArray.getJSONObject(i);
				slotsArrayMap.put(GenericUtils.getFormattedDate(slotsObj.getString("date")), slotsObj.getInt("availablity"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @return the response code
	 */
	public int getResponsecode() {
		return responsecode;
	}

	/**
	 * @param responsecode
	 *        the response code to set
	 */
	public void setResponsecode(int responsecode) {
		this.responsecode = responsecode;
	}

}
