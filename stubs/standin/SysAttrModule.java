/*
 * Stand-in module for the system attribute lists that the app syncs after login and offers in its
 * pickers (bc/sysAttr/some*): each answers the rows of the data file's table of that name
 * ("someWorkType", ...; projects are the table "projects").
 */
package standin;

final class SysAttrModule implements StandInServer.Module {

	static final String[] LISTS = { "someProject1", "someWorkType", "someQualityType", "someSafetyType", "someFunnel",
			"someEntNature", "someEntQualification", "someIndustry", "somePayCapacity", "somePayCredit" };

	@Override
	public void register(final StandInServer server) {
		server.route("bc/sysAttr/someProject", request ->
				StandInServer.answer(true, "").put("rows", Store.array(server.store.all("projects"))));
		for (final String list : LISTS) {
			server.route("bc/sysAttr/" + list, request ->
					StandInServer.answer(true, "").put("rows", Store.array(server.store.all(list))));
		}
	}
}
