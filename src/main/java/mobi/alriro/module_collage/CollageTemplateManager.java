/*
 * Builds one shared catalogue of collage layout templates and hands them out in groups keyed by
 * image number. The private constructor creates and loads every CollageTemplateItem up front
 * through createTemplate, filling twenty lists in order, so the list at index i holds the items
 * built with image number i + 1. getInstance creates that single instance on its first call and
 * returns the same object afterwards, so all loading work happens only once. getTemplates and
 * findTemplate both turn a 1-based group number into a list index, redirecting 0 and out-of-range
 * values. getTemplates then returns the whole list, while findTemplate scans it by name; getCount
 * reports how many groups exist through the StickerSource interface.
 */
package mobi.alriro.module_collage;

import android.content.Context;

import app.resource.ResourceItem;
import app.resource.ResourceItem.IconSource;
import app.resource.StickerSource;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_collage.layout.CollageTemplateItem;

/**
 * Implements StickerSource so code written against that interface can ask for the group count. The
 * template lists themselves are reached through getTemplates and findTemplate, not through getRes.
 */
public class CollageTemplateManager implements StickerSource {
	/**
	 * Null until the first getInstance call builds it. The shown code never resets or replaces it
	 * once set, so every later caller shares the same groups and the same loaded items.
	 */
	private static CollageTemplateManager instance;
	/**
	 * Keeps the context given to the first getInstance call for as long as the instance lives. The
	 * constructor hands its own parameter, not this field, to createTemplate.
	 */
	private Context context;
	/**
	 * Outer index is image number minus one: index 0 holds the items built with image number 1,
	 * and index 19 those built with 20. Each inner list keeps insertion order, which is the order
	 * getTemplates hands back and the order findTemplate scans.
	 */
	private List<List<CollageTemplateItem>> templateGroups;

	@Override
	public int getCount() {
		// Counts groups, not templates. After construction this is 20, one per templateGroups.add
		// call in the constructor, however many items each group holds.
		return templateGroups.size();
	}

	@Override
	public ResourceItem getRes(int index) {
		// Returns null for every index, so nothing about the groups is exposed as a ResourceItem
		// through this interface method.
		return null;
	}

	/**
	 * Runs once, from getInstance, and loads everything eagerly: each createTemplate call below
	 * builds an item and calls loadTemplate on it before the next line runs, so construction time
	 * grows with the number of entries. The blocks must stay in ascending image-number order,
	 * because getTemplates and findTemplate pick a group by its position in templateGroups alone.
	 * They never read the image number back from the items.
	 */
	private CollageTemplateManager(Context context) {
		this.context = context;
		// Created before any block runs, so each templateGroups.add below appends at the next
		// index, starting from 0.
		templateGroups = new ArrayList<List<CollageTemplateItem>>();

		// Group 1, stored at index 0. The same local variable is later pointed at a fresh
		// ArrayList before each following group, so lists already appended are not touched by
		// later add calls.
		List<CollageTemplateItem> list = new ArrayList<CollageTemplateItem>();
		// Name, asset path and image number are set independently. Here the name "T1-1" is paired
		// with template30.json, so the number in a name says nothing about which file is loaded.
		// The last argument must equal the group this list is appended as, which is 1 for this
		// block.
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template30.json", 1));
		list.add(createTemplate(context, "T1-2", "templates/img_number_1/template31.json", 1));
		list.add(createTemplate(context, "T1-3", "templates/img_number_1/template10.json", 1));
		list.add(createTemplate(context, "T1-4", "templates/img_number_1/template28.json", 1));
		list.add(createTemplate(context, "T1-5", "templates/img_number_1/template42.json", 1));
		list.add(createTemplate(context, "T1-6", "templates/img_number_1/template29.json", 1));
		list.add(createTemplate(context, "T1-7", "templates/img_number_1/template32.json", 1));
		list.add(createTemplate(context, "T1-8", "templates/img_number_1/template40.json", 1));
		list.add(createTemplate(context, "T1-9", "templates/img_number_1/template33.json", 1));
		list.add(createTemplate(context, "T1-10", "templates/img_number_1/template43.json", 1));
		list.add(createTemplate(context, "T1-11", "templates/img_number_1/template39.json", 1));
		list.add(createTemplate(context, "T1-12", "templates/img_number_1/template44.json", 1));
		list.add(createTemplate(context, "T1-13", "templates/img_number_1/template35.json", 1));
		list.add(createTemplate(context, "T1-14", "templates/img_number_1/template41.json", 1));
		list.add(createTemplate(context, "T1-15", "templates/img_number_1/template36.json", 1));
		list.add(createTemplate(context, "T1-16", "templates/img_number_1/template37.json", 1));
		list.add(createTemplate(context, "T1-17", "templates/img_number_1/template38.json", 1));

		// These five entries reuse the name "T1-1" from the top of the group, so group 1 holds six
		// items with that name. findTemplate(1, "T1-1") overwrites its result on each match and
		// ends with the template49.json item added last here, never the template30.json one.
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template45.json", 1));
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template46.json", 1));
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template47.json", 1));
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template48.json", 1));
		list.add(createTemplate(context, "T1-1", "templates/img_number_1/template49.json", 1));

		// Name numbering resumes at T1-18 after the reused names. List position, not the name
		// suffix, decides where an item sits in what getTemplates returns.
		list.add(createTemplate(context, "T1-18", "templates/img_number_1/template25.json", 1));
		list.add(createTemplate(context, "T1-19", "templates/img_number_1/template26.json", 1));
		list.add(createTemplate(context, "T1-20", "templates/img_number_1/template27.json", 1));
		list.add(createTemplate(context, "T1-21", "templates/img_number_1/template12.json", 1));
		list.add(createTemplate(context, "T1-22", "templates/img_number_1/template3.json", 1));
		list.add(createTemplate(context, "T1-23", "templates/img_number_1/template5.json", 1));
		list.add(createTemplate(context, "T1-24", "templates/img_number_1/template19.json", 1));
		list.add(createTemplate(context, "T1-25", "templates/img_number_1/template20.json", 1));
		list.add(createTemplate(context, "T1-26", "templates/img_number_1/template1.json", 1));
		list.add(createTemplate(context, "T1-27", "templates/img_number_1/template34.json", 1));
		list.add(createTemplate(context, "T1-28", "templates/img_number_1/template24.json", 1));
		list.add(createTemplate(context, "T1-29", "templates/img_number_1/template6.json", 1));
		list.add(createTemplate(context, "T1-30", "templates/img_number_1/template9.json", 1));
		list.add(createTemplate(context, "T1-31", "templates/img_number_1/template8.json", 1));
		list.add(createTemplate(context, "T1-32", "templates/img_number_1/template4.json", 1));
		list.add(createTemplate(context, "T1-33", "templates/img_number_1/template2.json", 1));

		// Appended first, so it becomes index 0 and answers both getTemplates(1) and
		// getTemplates(0).
		templateGroups.add(list);

		// A new list object, so the group 1 list just appended keeps exactly the items added
		// above.
		list = new ArrayList<CollageTemplateItem>();

		// Group 2, stored at index 1. Names here are not in numeric order.
		list.add(createTemplate(context, "T2-37", "templates/img_number_2/template47.json", 2));
		list.add(createTemplate(context, "T2-49", "templates/img_number_2/template59.json", 2));
		list.add(createTemplate(context, "T2-15", "templates/img_number_2/template33.json", 2));
		list.add(createTemplate(context, "T2-17", "templates/img_number_2/template30.json", 2));
		list.add(createTemplate(context, "T2-43", "templates/img_number_2/template53.json", 2));
		list.add(createTemplate(context, "T2-44", "templates/img_number_2/template54.json", 2));
		// Second "T2-44" in a row. Being later in the list, this template74.json item is the one
		// findTemplate(2, "T2-44") returns.
		list.add(createTemplate(context, "T2-44", "templates/img_number_2/template74.json", 2));
		list.add(createTemplate(context, "T2-14", "templates/img_number_2/template18.json", 2));
		list.add(createTemplate(context, "T2-46", "templates/img_number_2/template56.json", 2));
		list.add(createTemplate(context, "T2-47", "templates/img_number_2/template57.json", 2));
		list.add(createTemplate(context, "T2-48", "templates/img_number_2/template58.json", 2));
		// A run of eight entries named "T2-29" starts here, and more follow further down. The last
		// one in the list is the template8.json item at the end of this group, so findTemplate(2,
		// "T2-29") returns that item and none of these.
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template63.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template64.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template68.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template69.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template70.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template71.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template65.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template66.json", 2));
		list.add(createTemplate(context, "T2-30", "templates/img_number_2/template40.json", 2));
		list.add(createTemplate(context, "T2-20", "templates/img_number_2/template14.json", 2));
		list.add(createTemplate(context, "T2-21", "templates/img_number_2/template26.json", 2));
		list.add(createTemplate(context, "T2-51", "templates/img_number_2/template61.json", 2));
		list.add(createTemplate(context, "T2-9", "templates/img_number_2/template32.json", 2));
		list.add(createTemplate(context, "T2-45", "templates/img_number_2/template55.json", 2));
		list.add(createTemplate(context, "T2-62", "templates/img_number_2/template62.json", 2));
		list.add(createTemplate(context, "T2-50", "templates/img_number_2/template60.json", 2));
		list.add(createTemplate(context, "T2-42", "templates/img_number_2/template52.json", 2));
		list.add(createTemplate(context, "T2-32", "templates/img_number_2/template43.json", 2));
		list.add(createTemplate(context, "T2-35", "templates/img_number_2/template45.json", 2));
		list.add(createTemplate(context, "T2-39", "templates/img_number_2/template49.json", 2));
		list.add(createTemplate(context, "T2-33", "templates/img_number_2/template42.json", 2));
		list.add(createTemplate(context, "T2-40", "templates/img_number_2/template50.json", 2));
		// More "T2-29" entries. In a name lookup they are also overwritten by the final "T2-29" at
		// the bottom of this block.
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template67.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template72.json", 2));
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template73.json", 2));
		list.add(createTemplate(context, "T2-41", "templates/img_number_2/template51.json", 2));
		list.add(createTemplate(context, "T2-34", "templates/img_number_2/template44.json", 2));
		list.add(createTemplate(context, "T2-1", "templates/img_number_2/template16.json", 2));
		list.add(createTemplate(context, "T2-2", "templates/img_number_2/template34.json", 2));
		list.add(createTemplate(context, "T2-3", "templates/img_number_2/template28.json", 2));
		list.add(createTemplate(context, "T2-4", "templates/img_number_2/template37.json", 2));
		list.add(createTemplate(context, "T2-5", "templates/img_number_2/template38.json", 2));
		list.add(createTemplate(context, "T2-6", "templates/img_number_2/template35.json", 2));
		list.add(createTemplate(context, "T2-8", "templates/img_number_2/template27.json", 2));
		list.add(createTemplate(context, "T2-38", "templates/img_number_2/template48.json", 2));
		list.add(createTemplate(context, "T2-36", "templates/img_number_2/template46.json", 2));
		list.add(createTemplate(context, "T2-10", "templates/img_number_2/template3.json", 2));
		list.add(createTemplate(context, "T2-11", "templates/img_number_2/template19.json", 2));
		list.add(createTemplate(context, "T2-12", "templates/img_number_2/template20.json", 2));
		list.add(createTemplate(context, "T2-13", "templates/img_number_2/template25.json", 2));
		list.add(createTemplate(context, "T2-16", "templates/img_number_2/template29.json", 2));
		list.add(createTemplate(context, "T2-22", "templates/img_number_2/template1.json", 2));
		list.add(createTemplate(context, "T2-23", "templates/img_number_2/template21.json", 2));
		list.add(createTemplate(context, "T2-24", "templates/img_number_2/template24.json", 2));
		list.add(createTemplate(context, "T2-25", "templates/img_number_2/template11.json", 2));
		list.add(createTemplate(context, "T2-26", "templates/img_number_2/template6.json", 2));
		list.add(createTemplate(context, "T2-27", "templates/img_number_2/template12.json", 2));
		list.add(createTemplate(context, "T2-28", "templates/img_number_2/template5.json", 2));
		// Last "T2-29" in the group, so it is the result of a lookup for that title in group 2.
		list.add(createTemplate(context, "T2-29", "templates/img_number_2/template8.json", 2));

		// Becomes index 1, answering getTemplates(2).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 3, stored at index 2. "T3-49" names four items: template55, template49, template53
		// and template54. findTemplate(3, "T3-49") gives the template54.json one, the last of them
		// in list order.
		list.add(createTemplate(context, "T3-49", "templates/img_number_3/template55.json", 3));
		list.add(createTemplate(context, "T3-49", "templates/img_number_3/template49.json", 3));
		list.add(createTemplate(context, "T3-15", "templates/img_number_3/template14.json", 3));
		list.add(createTemplate(context, "T3-37", "templates/img_number_3/template37.json", 3));
		list.add(createTemplate(context, "T3-38", "templates/img_number_3/template38.json", 3));
		list.add(createTemplate(context, "T3-9", "templates/img_number_3/template18.json", 3));
		list.add(createTemplate(context, "T3-9", "templates/img_number_3/template56.json", 3));
		list.add(createTemplate(context, "T3-9", "templates/img_number_3/template57.json", 3));
		list.add(createTemplate(context, "T3-9", "templates/img_number_3/template58.json", 3));
		list.add(createTemplate(context, "T3-10", "templates/img_number_3/template10.json", 3));
		list.add(createTemplate(context, "T3-11", "templates/img_number_3/template7.json", 3));
		list.add(createTemplate(context, "T3-14", "templates/img_number_3/template9.json", 3));
		list.add(createTemplate(context, "T3-8", "templates/img_number_3/template19.json", 3));
		list.add(createTemplate(context, "T3-39", "templates/img_number_3/template39.json", 3));
		list.add(createTemplate(context, "T3-40", "templates/img_number_3/template40.json", 3));
		list.add(createTemplate(context, "T3-34", "templates/img_number_3/template34.json", 3));
		list.add(createTemplate(context, "T3-35", "templates/img_number_3/template35.json", 3));
		list.add(createTemplate(context, "T3-36", "templates/img_number_3/template36.json", 3));
		list.add(createTemplate(context, "T3-49", "templates/img_number_3/template53.json", 3));
		list.add(createTemplate(context, "T3-49", "templates/img_number_3/template54.json", 3));
		list.add(createTemplate(context, "T3-27", "templates/img_number_3/template27.json", 3));
		list.add(createTemplate(context, "T3-32", "templates/img_number_3/template32.json", 3));
		list.add(createTemplate(context, "T3-33", "templates/img_number_3/template33.json", 3));
		list.add(createTemplate(context, "T3-30", "templates/img_number_3/template30.json", 3));
		list.add(createTemplate(context, "T3-29", "templates/img_number_3/template29.json", 3));
		list.add(createTemplate(context, "T3-25", "templates/img_number_3/template25.json", 3));
		list.add(createTemplate(context, "T3-26", "templates/img_number_3/template26.json", 3));
		list.add(createTemplate(context, "T3-31", "templates/img_number_3/template31.json", 3));
		list.add(createTemplate(context, "T3-28", "templates/img_number_3/template28.json", 3));
		list.add(createTemplate(context, "T3-2", "templates/img_number_3/template24.json", 3));
		// Files with an _2 suffix are loaded as separate items under the same name as the entry
		// above. getTemplates lists both, but only the later one of each pair can be reached by
		// name through findTemplate.
		list.add(createTemplate(context, "T3-2", "templates/img_number_3/template24_2.json", 3));
		list.add(createTemplate(context, "T3-3", "templates/img_number_3/template20.json", 3));
		list.add(createTemplate(context, "T3-4", "templates/img_number_3/template21.json", 3));
		list.add(createTemplate(context, "T3-50", "templates/img_number_3/template50.json", 3));
		list.add(createTemplate(context, "T3-6", "templates/img_number_3/template23.json", 3));
		list.add(createTemplate(context, "T3-6", "templates/img_number_3/template23_2.json", 3));
		list.add(createTemplate(context, "T3-1", "templates/img_number_3/template17.json", 3));
		list.add(createTemplate(context, "T3-51", "templates/img_number_3/template51.json", 3));
		list.add(createTemplate(context, "T3-7", "templates/img_number_3/template4.json", 3));
		list.add(createTemplate(context, "T3-7", "templates/img_number_3/template4_2.json", 3));
		list.add(createTemplate(context, "T3-18", "templates/img_number_3/template3.json", 3));
		list.add(createTemplate(context, "T3-18", "templates/img_number_3/template3_2.json", 3));
		list.add(createTemplate(context, "T3-19", "templates/img_number_3/template1.json", 3));
		list.add(createTemplate(context, "T3-20", "templates/img_number_3/template5.json", 3));
		list.add(createTemplate(context, "T3-20", "templates/img_number_3/template5_2.json", 3));
		list.add(createTemplate(context, "T3-21", "templates/img_number_3/template6.json", 3));
		list.add(createTemplate(context, "T3-22", "templates/img_number_3/template2.json", 3));
		list.add(createTemplate(context, "T3-5", "templates/img_number_3/template22.json", 3));
		list.add(createTemplate(context, "T3-45", "templates/img_number_3/template45.json", 3));
		list.add(createTemplate(context, "T3-46", "templates/img_number_3/template46.json", 3));
		list.add(createTemplate(context, "T3-47", "templates/img_number_3/template47.json", 3));
		list.add(createTemplate(context, "T3-48", "templates/img_number_3/template48.json", 3));

		// A blank line inside a block has no effect. These items go into the same list as the
		// entries above and keep their place in the sequence.
		list.add(createTemplate(context, "T3-41", "templates/img_number_3/template41.json", 3));
		list.add(createTemplate(context, "T3-42", "templates/img_number_3/template42.json", 3));
		list.add(createTemplate(context, "T3-43", "templates/img_number_3/template43.json", 3));
		list.add(createTemplate(context, "T3-44", "templates/img_number_3/template44.json", 3));

		list.add(createTemplate(context, "T3-52", "templates/img_number_3/template52.json", 3));
		list.add(createTemplate(context, "T3-16", "templates/img_number_3/template11.json", 3));
		list.add(createTemplate(context, "T3-17", "templates/img_number_3/template12.json", 3));
		list.add(createTemplate(context, "T3-17", "templates/img_number_3/template12_2.json", 3));
		// Becomes index 2, answering getTemplates(3).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 4, stored at index 3. "T4-6" names these first two items and another further down
		// with template55.json. That later one is what findTemplate(4, "T4-6") returns.
		list.add(createTemplate(context, "T4-6", "templates/img_number_4/template54.json", 4));
		list.add(createTemplate(context, "T4-6", "templates/img_number_4/template20.json", 4));
		list.add(createTemplate(context, "T4-1", "templates/img_number_4/template17.json", 4));
		list.add(createTemplate(context, "T4-2", "templates/img_number_4/template21.json", 4));
		list.add(createTemplate(context, "T4-3", "templates/img_number_4/template18.json", 4));
		list.add(createTemplate(context, "T4-4", "templates/img_number_4/template22.json", 4));
		list.add(createTemplate(context, "T4-5", "templates/img_number_4/template19.json", 4));
		list.add(createTemplate(context, "T4-49", "templates/img_number_4/template49.json", 4));
		list.add(createTemplate(context, "T4-12", "templates/img_number_4/template10.json", 4));
		list.add(createTemplate(context, "T4-13", "templates/img_number_4/template9.json", 4));
		list.add(createTemplate(context, "T4-41", "templates/img_number_4/template41.json", 4));
		list.add(createTemplate(context, "T4-50", "templates/img_number_4/template50.json", 4));
		list.add(createTemplate(context, "T4-51", "templates/img_number_4/template51.json", 4));
		list.add(createTemplate(context, "T4-52", "templates/img_number_4/template52.json", 4));
		list.add(createTemplate(context, "T4-53", "templates/img_number_4/template53.json", 4));
		list.add(createTemplate(context, "T4-40", "templates/img_number_4/template40.json", 4));
		list.add(createTemplate(context, "T4-48", "templates/img_number_4/template48.json", 4));
		list.add(createTemplate(context, "T4-45", "templates/img_number_4/template45.json", 4));
		list.add(createTemplate(context, "T4-45", "templates/img_number_4/template56.json", 4));
		list.add(createTemplate(context, "T4-45", "templates/img_number_4/template57.json", 4));
		list.add(createTemplate(context, "T4-45", "templates/img_number_4/template58.json", 4));
		list.add(createTemplate(context, "T4-46", "templates/img_number_4/template46.json", 4));
		list.add(createTemplate(context, "T4-43", "templates/img_number_4/template43.json", 4));
		list.add(createTemplate(context, "T4-44", "templates/img_number_4/template44.json", 4));
		list.add(createTemplate(context, "T4-36", "templates/img_number_4/template36.json", 4));
		list.add(createTemplate(context, "T4-37", "templates/img_number_4/template37.json", 4));
		list.add(createTemplate(context, "T4-38", "templates/img_number_4/template38.json", 4));
		list.add(createTemplate(context, "T4-39", "templates/img_number_4/template39.json", 4));
		list.add(createTemplate(context, "T4-47", "templates/img_number_4/template47.json", 4));
		list.add(createTemplate(context, "T4-14", "templates/img_number_4/template5.json", 4));
		list.add(createTemplate(context, "T4-15", "templates/img_number_4/template2.json", 4));
		list.add(createTemplate(context, "T4-42", "templates/img_number_4/template42.json", 4));
		list.add(createTemplate(context, "T4-35", "templates/img_number_4/template35.json", 4));
		list.add(createTemplate(context, "T4-35", "templates/img_number_4/template35_2.json", 4));
		// Third "T4-6" entry. It is later in the list than the two at the top, so it wins any name
		// lookup for that title in this group.
		list.add(createTemplate(context, "T4-6", "templates/img_number_4/template55.json", 4));
		list.add(createTemplate(context, "T4-27", "templates/img_number_4/template29.json", 4));
		list.add(createTemplate(context, "T4-16", "templates/img_number_4/template3.json", 4));
		list.add(createTemplate(context, "T4-17", "templates/img_number_4/template4.json", 4));
		list.add(createTemplate(context, "T4-18", "templates/img_number_4/template6.json", 4));
		list.add(createTemplate(context, "T4-19", "templates/img_number_4/template7.json", 4));
		// "T4-8" names four items in a row. findTemplate(4, "T4-8") ends on template12.json, the
		// last of them.
		list.add(createTemplate(context, "T4-8", "templates/img_number_4/template62.json", 4));
		list.add(createTemplate(context, "T4-8", "templates/img_number_4/template59.json", 4));
		list.add(createTemplate(context, "T4-8", "templates/img_number_4/template60.json", 4));
		list.add(createTemplate(context, "T4-8", "templates/img_number_4/template12.json", 4));
		list.add(createTemplate(context, "T4-9", "templates/img_number_4/template13.json", 4));
		list.add(createTemplate(context, "T4-10", "templates/img_number_4/template14.json", 4));
		list.add(createTemplate(context, "T4-11", "templates/img_number_4/template16.json", 4));
		list.add(createTemplate(context, "T4-21", "templates/img_number_4/template23.json", 4));
		list.add(createTemplate(context, "T4-30", "templates/img_number_4/template30.json", 4));
		list.add(createTemplate(context, "T4-31", "templates/img_number_4/template31.json", 4));
		list.add(createTemplate(context, "T4-32", "templates/img_number_4/template32.json", 4));
		list.add(createTemplate(context, "T4-33", "templates/img_number_4/template33.json", 4));
		list.add(createTemplate(context, "T4-34", "templates/img_number_4/template34.json", 4));
		list.add(createTemplate(context, "T4-22", "templates/img_number_4/template24.json", 4));
		list.add(createTemplate(context, "T4-23", "templates/img_number_4/template25.json", 4));
		list.add(createTemplate(context, "T4-24", "templates/img_number_4/template26.json", 4));
		list.add(createTemplate(context, "T4-25", "templates/img_number_4/template27.json", 4));
		list.add(createTemplate(context, "T4-7", "templates/img_number_4/template1.json", 4));
		list.add(createTemplate(context, "T4-20", "templates/img_number_4/template8.json", 4));
		list.add(createTemplate(context, "T4-26", "templates/img_number_4/template28.json", 4));

		// Becomes index 3, answering getTemplates(4).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 5, stored at index 4. Every item here gets image number 5, even when its name
		// carries another prefix.
		list.add(createTemplate(context, "T5-17", "templates/img_number_5/template17.json", 5));
		list.add(createTemplate(context, "T5-5", "templates/img_number_5/template11.json", 5));
		list.add(createTemplate(context, "T5-16", "templates/img_number_5/template16.json", 5));
		list.add(createTemplate(context, "T5-6", "templates/img_number_5/template12.json", 5));
		list.add(createTemplate(context, "T5-7", "templates/img_number_5/template13.json", 5));
		list.add(createTemplate(context, "T5-26", "templates/img_number_5/template27.json", 5));
		list.add(createTemplate(context, "T5-26", "templates/img_number_5/template28.json", 5));
		list.add(createTemplate(context, "T5-22", "templates/img_number_5/template22.json", 5));
		// Names like "T4-47" here belong to group 5, because findTemplate only searches the list
		// for the requested group. findTemplate(5, "T4-47") finds items from this block, ending on
		// template44.json. findTemplate(4, "T4-47") instead finds the single template47.json item
		// in group 4.
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template42.json", 5));
		list.add(createTemplate(context, "T5-19", "templates/img_number_5/template19.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template40.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template29.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template35.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template36.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template37.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template33.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template30.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template31.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template38.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template39.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template32.json", 5));

		list.add(createTemplate(context, "T5-1", "templates/img_number_5/template15.json", 5));
		list.add(createTemplate(context, "T5-2", "templates/img_number_5/template14.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template41.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template43.json", 5));
		list.add(createTemplate(context, "T4-47", "templates/img_number_5/template44.json", 5));
		// "T5-22" was also used earlier, with template22.json. This later template24.json item is
		// the one a name lookup in group 5 returns.
		list.add(createTemplate(context, "T5-22", "templates/img_number_5/template24.json", 5));
		list.add(createTemplate(context, "T5-23", "templates/img_number_5/template23.json", 5));

		// "T5-18" and "T5-14" each cover a base file and its _2 variant, so each pair shows as two
		// list entries but resolves by name to the _2 file.
		list.add(createTemplate(context, "T5-3", "templates/img_number_5/template1.json", 5));
		list.add(createTemplate(context, "T5-18", "templates/img_number_5/template18.json", 5));
		list.add(createTemplate(context, "T5-18", "templates/img_number_5/template18_2.json", 5));
		list.add(createTemplate(context, "T5-4", "templates/img_number_5/template2.json", 5));
		list.add(createTemplate(context, "T5-12", "templates/img_number_5/template3.json", 5));
		list.add(createTemplate(context, "T5-13", "templates/img_number_5/template4.json", 5));
		list.add(createTemplate(context, "T5-14", "templates/img_number_5/template7.json", 5));
		list.add(createTemplate(context, "T5-14", "templates/img_number_5/template7_2.json", 5));
		list.add(createTemplate(context, "T5-15", "templates/img_number_5/template5.json", 5));
		list.add(createTemplate(context, "T5-20", "templates/img_number_5/template20.json", 5));
		list.add(createTemplate(context, "T5-21", "templates/img_number_5/template21.json", 5));
		list.add(createTemplate(context, "T5-25", "templates/img_number_5/template25.json", 5));
		list.add(createTemplate(context, "T5-8", "templates/img_number_5/template9.json", 5));
		// Third "T5-26" in this group, after the template27 and template28 entries near the top.
		// findTemplate(5, "T5-26") returns this template26.json item.
		list.add(createTemplate(context, "T5-26", "templates/img_number_5/template26.json", 5));
		list.add(createTemplate(context, "T5-9", "templates/img_number_5/template10.json", 5));
		list.add(createTemplate(context, "T5-11", "templates/img_number_5/template8.json", 5));
		list.add(createTemplate(context, "T5-10", "templates/img_number_5/template6.json", 5));

		// Becomes index 4, answering getTemplates(5).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 6, stored at index 5. Several names in this block carry a T5 prefix, yet they are
		// built with image number 6 and appended to this group.
		list.add(createTemplate(context, "T6-1", "templates/img_number_6/template11.json", 6));
		list.add(createTemplate(context, "T6-2", "templates/img_number_6/template12.json", 6));
		list.add(createTemplate(context, "T6-14", "templates/img_number_6/template14.json", 6));
		list.add(createTemplate(context, "T6-15", "templates/img_number_6/template15.json", 6));
		list.add(createTemplate(context, "T5-26", "templates/img_number_6/template16.json", 6));
		list.add(createTemplate(context, "T6-3", "templates/img_number_6/template13.json", 6));
		list.add(createTemplate(context, "T6-3", "templates/img_number_6/template13_2.json", 6));
		// Ten items in this group are named "T5-23": eight here and two more below. The last,
		// template18.json, is what findTemplate(6, "T5-23") returns.
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template26.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template19.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template20.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template25.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template21.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template22.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template23.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template24.json", 6));

		list.add(createTemplate(context, "T6-4", "templates/img_number_6/template1.json", 6));
		list.add(createTemplate(context, "T6-10", "templates/img_number_6/template2.json", 6));
		list.add(createTemplate(context, "T6-5", "templates/img_number_6/template10.json", 6));
		list.add(createTemplate(context, "T6-6", "templates/img_number_6/template8.json", 6));
		list.add(createTemplate(context, "T6-8", "templates/img_number_6/template7.json", 6));
		list.add(createTemplate(context, "T6-9", "templates/img_number_6/template9.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template17.json", 6));
		list.add(createTemplate(context, "T5-23", "templates/img_number_6/template18.json", 6));
		list.add(createTemplate(context, "T6-7", "templates/img_number_6/template3.json", 6));
		list.add(createTemplate(context, "T6-11", "templates/img_number_6/template4.json", 6));
		list.add(createTemplate(context, "T6-12", "templates/img_number_6/template5.json", 6));
		list.add(createTemplate(context, "T6-13", "templates/img_number_6/template6.json", 6));

		// Becomes index 5. The next list is created straight after with no blank line, but it is
		// still a new ArrayList, so group 7 items do not land in group 6.
		templateGroups.add(list);
		list = new ArrayList<CollageTemplateItem>();
		// Group 7, stored at index 6. Most entries share the name "T7-11". findTemplate(7,
		// "T7-11") scans all of them and returns the template11.json item added last.
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template28.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template20.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template21.json", 7));
		list.add(createTemplate(context, "T7-2", "templates/img_number_7/template7.json", 7));
		list.add(createTemplate(context, "T7-3", "templates/img_number_7/template8.json", 7));
		list.add(createTemplate(context, "T7-4", "templates/img_number_7/template9.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template27.json", 7));
		list.add(createTemplate(context, "T7-1", "templates/img_number_7/template10.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template22.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template23.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template24.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template25.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template26.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template17.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template18.json", 7));
		// A _2 variant kept under the same "T7-11" name as its base file. It is reachable only by
		// position in the list, not by name.
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template18_2.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template19.json", 7));
		list.add(createTemplate(context, "T7-5", "templates/img_number_7/template1.json", 7));
		list.add(createTemplate(context, "T7-6", "templates/img_number_7/template2.json", 7));
		// "T7-7" goes to template2_2.json, although its base file template2.json is named "T7-6"
		// just above. Names are assigned line by line, not derived from file names.
		list.add(createTemplate(context, "T7-7", "templates/img_number_7/template2_2.json", 7));
		list.add(createTemplate(context, "T7-7", "templates/img_number_7/template3.json", 7));
		list.add(createTemplate(context, "T7-7", "templates/img_number_7/template3_2.json", 7));
		list.add(createTemplate(context, "T7-8", "templates/img_number_7/template4.json", 7));
		list.add(createTemplate(context, "T7-9", "templates/img_number_7/template5.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template12.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template13.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template14.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template15.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template16.json", 7));
		list.add(createTemplate(context, "T7-10", "templates/img_number_7/template6.json", 7));
		list.add(createTemplate(context, "T7-11", "templates/img_number_7/template11.json", 7));
		// Becomes index 6, answering getTemplates(7).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 8, stored at index 7. The first item is named "T8-10", like many after it. It sits
		// first in the list, yet a name lookup for "T8-10" returns the template18.json item added
		// later.
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template19.json", 8));
		list.add(createTemplate(context, "T8-9", "templates/img_number_8/template9.json", 8));
		list.add(createTemplate(context, "T8-9", "templates/img_number_8/template9_2.json", 8));
		list.add(createTemplate(context, "T8-1", "templates/img_number_8/template7.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template22.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template23.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template21.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template20.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template10.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template11.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template13.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template14.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template14_2.json", 8));
		list.add(createTemplate(context, "T8-6", "templates/img_number_8/template5.json", 8));
		list.add(createTemplate(context, "T8-7", "templates/img_number_8/template6.json", 8));
		list.add(createTemplate(context, "T8-8", "templates/img_number_8/template8.json", 8));
		list.add(createTemplate(context, "T8-8", "templates/img_number_8/template8_2.json", 8));

		// More "T8-10" entries. The last of these, template18.json, is the final "T8-10" in the
		// list.
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template12.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template15.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template16.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template17.json", 8));
		list.add(createTemplate(context, "T8-10", "templates/img_number_8/template18.json", 8));

		// Closing entries of group 8. Their names are unique except "T8-4", which is shared by
		// template3.json and template3_2.json.
		list.add(createTemplate(context, "T8-2", "templates/img_number_8/template1.json", 8));
		list.add(createTemplate(context, "T8-3", "templates/img_number_8/template2.json", 8));
		list.add(createTemplate(context, "T8-4", "templates/img_number_8/template3.json", 8));
		list.add(createTemplate(context, "T8-4", "templates/img_number_8/template3_2.json", 8));
		list.add(createTemplate(context, "T8-5", "templates/img_number_8/template4.json", 8));
		// Becomes index 7, answering getTemplates(8).
		templateGroups.add(list);
		list = new ArrayList<CollageTemplateItem>();
		// Group 9, stored at index 8. "T9-20" and "T9-13" each cover several files. Lookups return
		// template21.json and template17.json respectively, the last of each run.
		list.add(createTemplate(context, "T9-2", "templates/img_number_9/template8.json", 9));
		list.add(createTemplate(context, "T9-1", "templates/img_number_9/template7.json", 9));
		list.add(createTemplate(context, "T9-18", "templates/img_number_9/template18.json", 9));
		list.add(createTemplate(context, "T9-19", "templates/img_number_9/template19.json", 9));
		list.add(createTemplate(context, "T9-20", "templates/img_number_9/template22.json", 9));
		list.add(createTemplate(context, "T9-20", "templates/img_number_9/template23.json", 9));
		list.add(createTemplate(context, "T9-20", "templates/img_number_9/template20.json", 9));
		list.add(createTemplate(context, "T9-20", "templates/img_number_9/template21.json", 9));
		list.add(createTemplate(context, "T9-10", "templates/img_number_9/template10.json", 9));
		list.add(createTemplate(context, "T9-11", "templates/img_number_9/template11.json", 9));
		list.add(createTemplate(context, "T9-12", "templates/img_number_9/template12.json", 9));
		list.add(createTemplate(context, "T9-13", "templates/img_number_9/template13.json", 9));
		list.add(createTemplate(context, "T9-13", "templates/img_number_9/template14.json", 9));
		list.add(createTemplate(context, "T9-13", "templates/img_number_9/template15.json", 9));
		list.add(createTemplate(context, "T9-13", "templates/img_number_9/template16.json", 9));
		list.add(createTemplate(context, "T9-13", "templates/img_number_9/template17.json", 9));

		// "T9-9" and "T9-4" each pair a base file with its _2 variant. As elsewhere, the _2 item
		// is the one a name lookup returns.
		list.add(createTemplate(context, "T9-7", "templates/img_number_9/template5.json", 9));
		list.add(createTemplate(context, "T9-8", "templates/img_number_9/template6.json", 9));
		list.add(createTemplate(context, "T9-9", "templates/img_number_9/template9.json", 9));
		list.add(createTemplate(context, "T9-9", "templates/img_number_9/template9_2.json", 9));
		list.add(createTemplate(context, "T9-3", "templates/img_number_9/template1.json", 9));
		list.add(createTemplate(context, "T9-4", "templates/img_number_9/template2.json", 9));
		list.add(createTemplate(context, "T9-4", "templates/img_number_9/template2_2.json", 9));
		list.add(createTemplate(context, "T9-5", "templates/img_number_9/template3.json", 9));
		list.add(createTemplate(context, "T9-6", "templates/img_number_9/template4.json", 9));

		// Becomes index 8, answering getTemplates(9).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 10, stored at index 9. "T10-10" is spread over three separate runs in this list
		// and ends with template11.json on the block's final line, which is what findTemplate(10,
		// "T10-10") returns.
		list.add(createTemplate(context, "T10-7", "templates/img_number_10/template7.json", 10));
		list.add(createTemplate(context, "T10-9", "templates/img_number_10/template9.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template16.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template17.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template15.json", 10));
		list.add(createTemplate(context, "T10-8", "templates/img_number_10/template8.json", 10));

		// "T10-4" and "T10-5" each name a base file and its _2 variant, and the _2 file wins a
		// lookup by name.
		list.add(createTemplate(context, "T10-4", "templates/img_number_10/template4.json", 10));
		list.add(createTemplate(context, "T10-4", "templates/img_number_10/template4_2.json", 10));
		list.add(createTemplate(context, "T10-5", "templates/img_number_10/template5.json", 10));
		list.add(createTemplate(context, "T10-5", "templates/img_number_10/template5_2.json", 10));
		list.add(createTemplate(context, "T10-6", "templates/img_number_10/template6.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template10.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template12.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template13.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template14.json", 10));

		list.add(createTemplate(context, "T10-1", "templates/img_number_10/template1.json", 10));
		list.add(createTemplate(context, "T10-2", "templates/img_number_10/template2.json", 10));
		list.add(createTemplate(context, "T10-3", "templates/img_number_10/template3.json", 10));
		list.add(createTemplate(context, "T10-10", "templates/img_number_10/template11.json", 10));
		// Becomes index 9, answering getTemplates(10).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Groups 11 through 20 all follow one pattern: unique names, one file per name, and an
		// image number equal to the group. Each block ends with one templateGroups.add, so their
		// indices run from 10 to 19.
		list.add(createTemplate(context, "T11-1", "templates/img_number_11/template1.json", 11));
		list.add(createTemplate(context, "T11-2", "templates/img_number_11/template2.json", 11));
		list.add(createTemplate(context, "T11-3", "templates/img_number_11/template3.json", 11));
		list.add(createTemplate(context, "T11-4", "templates/img_number_11/template4.json", 11));
		list.add(createTemplate(context, "T11-5", "templates/img_number_11/template5.json", 11));
		list.add(createTemplate(context, "T11-6", "templates/img_number_11/template6.json", 11));
		list.add(createTemplate(context, "T11-7", "templates/img_number_11/template7.json", 11));
		list.add(createTemplate(context, "T11-8", "templates/img_number_11/template8.json", 11));
		// Index 10, answering getTemplates(11).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		// Group 12, stored at index 11. "T12-1" loads template6.json, and the next five names are
		// each shifted by one file, so names and files are matched by hand here too.
		list.add(createTemplate(context, "T12-1", "templates/img_number_12/template6.json", 12));
		list.add(createTemplate(context, "T12-2", "templates/img_number_12/template1.json", 12));
		list.add(createTemplate(context, "T12-3", "templates/img_number_12/template2.json", 12));
		list.add(createTemplate(context, "T12-4", "templates/img_number_12/template3.json", 12));
		list.add(createTemplate(context, "T12-5", "templates/img_number_12/template4.json", 12));
		list.add(createTemplate(context, "T12-6", "templates/img_number_12/template5.json", 12));
		list.add(createTemplate(context, "T12-7", "templates/img_number_12/template7.json", 12));
		list.add(createTemplate(context, "T12-8", "templates/img_number_12/template8.json", 12));
		list.add(createTemplate(context, "T12-9", "templates/img_number_12/template9.json", 12));
		list.add(createTemplate(context, "T12-10", "templates/img_number_12/template10.json", 12));
		// Index 11, answering getTemplates(12).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T13-1", "templates/img_number_13/template1.json", 13));
		list.add(createTemplate(context, "T13-2", "templates/img_number_13/template2.json", 13));
		list.add(createTemplate(context, "T13-3", "templates/img_number_13/template3.json", 13));
		list.add(createTemplate(context, "T13-4", "templates/img_number_13/template4.json", 13));
		list.add(createTemplate(context, "T13-5", "templates/img_number_13/template5.json", 13));
		list.add(createTemplate(context, "T13-6", "templates/img_number_13/template6.json", 13));
		list.add(createTemplate(context, "T13-7", "templates/img_number_13/template7.json", 13));
		list.add(createTemplate(context, "T13-8", "templates/img_number_13/template8.json", 13));
		// Index 12, answering getTemplates(13).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T14-1", "templates/img_number_14/template1.json", 14));
		list.add(createTemplate(context, "T14-2", "templates/img_number_14/template2.json", 14));
		list.add(createTemplate(context, "T14-3", "templates/img_number_14/template3.json", 14));
		list.add(createTemplate(context, "T14-4", "templates/img_number_14/template4.json", 14));
		list.add(createTemplate(context, "T14-5", "templates/img_number_14/template5.json", 14));
		list.add(createTemplate(context, "T14-6", "templates/img_number_14/template6.json", 14));
		list.add(createTemplate(context, "T14-7", "templates/img_number_14/template7.json", 14));
		list.add(createTemplate(context, "T14-8", "templates/img_number_14/template8.json", 14));
		// Index 13, answering getTemplates(14).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T15-1", "templates/img_number_15/template1.json", 15));
		list.add(createTemplate(context, "T15-2", "templates/img_number_15/template2.json", 15));
		list.add(createTemplate(context, "T15-3", "templates/img_number_15/template3.json", 15));
		list.add(createTemplate(context, "T15-4", "templates/img_number_15/template4.json", 15));
		list.add(createTemplate(context, "T15-5", "templates/img_number_15/template5.json", 15));
		list.add(createTemplate(context, "T15-6", "templates/img_number_15/template6.json", 15));
		list.add(createTemplate(context, "T15-7", "templates/img_number_15/template7.json", 15));
		list.add(createTemplate(context, "T15-8", "templates/img_number_15/template8.json", 15));
		// Index 14, answering getTemplates(15).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T16-1", "templates/img_number_16/template1.json", 16));
		list.add(createTemplate(context, "T16-2", "templates/img_number_16/template2.json", 16));
		list.add(createTemplate(context, "T16-3", "templates/img_number_16/template3.json", 16));
		list.add(createTemplate(context, "T16-4", "templates/img_number_16/template4.json", 16));
		list.add(createTemplate(context, "T16-5", "templates/img_number_16/template5.json", 16));
		list.add(createTemplate(context, "T16-6", "templates/img_number_16/template6.json", 16));
		list.add(createTemplate(context, "T16-7", "templates/img_number_16/template7.json", 16));
		list.add(createTemplate(context, "T16-8", "templates/img_number_16/template8.json", 16));
		// Index 15, answering getTemplates(16).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T17-1", "templates/img_number_17/template1.json", 17));
		list.add(createTemplate(context, "T17-2", "templates/img_number_17/template2.json", 17));
		list.add(createTemplate(context, "T17-3", "templates/img_number_17/template3.json", 17));
		list.add(createTemplate(context, "T17-4", "templates/img_number_17/template4.json", 17));
		list.add(createTemplate(context, "T17-5", "templates/img_number_17/template5.json", 17));
		list.add(createTemplate(context, "T17-6", "templates/img_number_17/template6.json", 17));
		list.add(createTemplate(context, "T17-7", "templates/img_number_17/template7.json", 17));
		list.add(createTemplate(context, "T17-8", "templates/img_number_17/template8.json", 17));
		list.add(createTemplate(context, "T17-9", "templates/img_number_17/template9.json", 17));
		// Index 16, answering getTemplates(17); this group holds nine items, one more than groups
		// 13 to 16.
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T18-1", "templates/img_number_18/template1.json", 18));
		list.add(createTemplate(context, "T18-2", "templates/img_number_18/template2.json", 18));
		list.add(createTemplate(context, "T18-3", "templates/img_number_18/template3.json", 18));
		list.add(createTemplate(context, "T18-4", "templates/img_number_18/template4.json", 18));
		list.add(createTemplate(context, "T18-5", "templates/img_number_18/template5.json", 18));
		// Index 17, answering getTemplates(18).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T19-1", "templates/img_number_19/template1.json", 19));
		list.add(createTemplate(context, "T19-2", "templates/img_number_19/template2.json", 19));
		list.add(createTemplate(context, "T19-3", "templates/img_number_19/template3.json", 19));
		list.add(createTemplate(context, "T19-4", "templates/img_number_19/template4.json", 19));
		list.add(createTemplate(context, "T19-5", "templates/img_number_19/template5.json", 19));
		// Index 18, answering getTemplates(19).
		templateGroups.add(list);

		list = new ArrayList<CollageTemplateItem>();
		list.add(createTemplate(context, "T20-1", "templates/img_number_20/template1.json", 20));
		list.add(createTemplate(context, "T20-2", "templates/img_number_20/template2.json", 20));
		list.add(createTemplate(context, "T20-3", "templates/img_number_20/template3.json", 20));
		list.add(createTemplate(context, "T20-4", "templates/img_number_20/template4.json", 20));
		list.add(createTemplate(context, "T20-5", "templates/img_number_20/template5.json", 20));
		// The last list appended, at index 19. getTemplates and findTemplate fall back to this
		// group for any group number outside 1 to 20 other than 0, for example 21 or -1.
		templateGroups.add(list);
	}

	/**
	 * Creates the instance on the first call only. The context passed on that call is the one
	 * handed to the constructor and stored. Contexts passed on later calls are not used.
	 */
	public static CollageTemplateManager getInstance(Context context) {
		// Because of this check, the constructor and all its loadTemplate calls run only while
		// instance is still null. After that, each call returns the same object without reloading
		// any template.
		if (instance == null)
			instance = new CollageTemplateManager(context);
		return instance;
	}

	/**
	 * Builds and loads one CollageTemplateItem. The parameter named hashCode is passed to
	 * setImageNumber and used for nothing else. Every call in the constructor passes the number of
	 * the group the item is appended to.
	 */
	private CollageTemplateItem createTemplate(Context context, String name, String filename, int hashCode) {
		CollageTemplateItem item = new CollageTemplateItem();
		// The same context object given to the constructor is attached to every item, so all items
		// share it.
		item.setContext(context);
		item.setName(name);
		item.setImageNumber(hashCode);
		item.setTemplatePath(filename);
		// Called after context, name, image number and path are set, so loadTemplate runs with all
		// four already on the item. The icon type is set only afterwards.
		item.loadTemplate();
		item.setIconType(IconSource.ASSERT);
		return item;
	}

	// Group 0 is treated as group 1; an out-of-range group falls back to the last one.
	public List<CollageTemplateItem> getTemplates(int group) {

		// After construction, every path below assigns this from templateGroups, because the
		// fallback index size() - 1 is 19 and valid.
		List<CollageTemplateItem> list = null;

		// Maps 0 onto 1 before subtracting, so getTemplates(0) and getTemplates(1) return the same
		// list at index 0.
		if (group == 0) {
			group = 1;
		}
		try {
			// Turns the 1-based group into an index, so group 3 reads index 2. For group 21 the
			// index 20 is past the end, and for group -2 the index -3 is negative. ArrayList.get
			// throws IndexOutOfBoundsException in both cases, and the catch takes over.
			list = templateGroups.get(group - 1);
		} catch (Exception e) {
			// Fallback: size() - 1 is 19 after construction, so any group out of range yields the
			// list built with image number 20.
			list = templateGroups.get(templateGroups.size() - 1);
		}
		// Returns the list held in templateGroups itself, not a copy. Adding to or removing from
		// it changes what every later getTemplates or findTemplate call sees for that group.
		return list;
	}

	// Returns the last template in the group whose name matches, or null.
	public CollageTemplateItem findTemplate(int group, String title) {
		// Stays null unless a name matches. That is also the result for an empty group or a null
		// title, since String.equals(null) is false.
		CollageTemplateItem collageTemplateItem = null;
		List<CollageTemplateItem> list = null;
		// Same group normalisation as getTemplates: 0 becomes 1, and the catch below redirects
		// out-of-range groups to the last list. So findTemplate(25, "T20-3") searches group 20 and
		// finds that item.
		if (group == 0) {
			group = 1;
		}
		try {
			list = templateGroups.get(group - 1);
		} catch (Exception e) {
			list = templateGroups.get(templateGroups.size() - 1);
		}
		// Guards the loop. For any non-empty list, the scan below visits every item.
		if (list != null && list.size() > 0) {
			// The loop has no break, so it always walks the whole list and each later match
			// replaces the earlier one; that is why duplicate names resolve to the last entry.
			// Example: in group 1, "T1-1" matches at positions 0 and 17 through 21, and position
			// 21 (template49.json) is the final result.
			for (int i = 0; i < list.size(); i++) {
				// The match is on getName() with equals, so it is case sensitive and must
				// be exact. A title from a different group's naming, such as "T4-47" in group 5,
				// still matches because only the name string is compared.
				if (list.get(i).getName().equals(title)) {
					collageTemplateItem = list.get(i);
				}
			}
		}
		// Either the last matching item or null. Callers must check for null, because a missing
		// title raises no exception.
		return collageTemplateItem;
	}
}
