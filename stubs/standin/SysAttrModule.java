/*
 * Stand-in module for the system attribute lists that the app syncs after login and offers in its
 * pickers (bc/sysAttr/some*): each answers the rows of the data file's table of that name
 * ("someWorkType", ...; projects are the table "projects"), each row with the enterprise's code,
 * which the app files its copies under. QualityModule answers the quality types.
 */
package standin;

final class SysAttrModule implements StandInServer.Module {

	static final String[] LISTS = { "someProject1", "someWorkType", "someSafetyType", "someFunnel",
			"someEntNature", "someEntQualification", "someIndustry", "somePayCapacity", "somePayCredit" };

	@Override
	public void register(final StandInServer server) {
		server.route("bc/sysAttr/someProject", request ->
				StandInServer.answer(true, "").put("rows", rows(server.store, "projects")));
		for (final String list : LISTS) {
			server.route("bc/sysAttr/" + list, request ->
					StandInServer.answer(true, "").put("rows", rows(server.store, list)));
		}
	}

	private static org.json.JSONArray rows(Store store, String table) throws Exception {
		org.json.JSONArray rows = new org.json.JSONArray();
		for (org.json.JSONObject row : store.all(table)) {
			rows.put(new org.json.JSONObject(row.toString()).put("enterpriseCode", store.enterprise.getString("enterpriseCode")));
		}
		return rows;
	}
}
