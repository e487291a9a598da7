/*
 * Stand-in module for the system attribute lists that the app syncs after login
 * (bc/sysAttr/some*): each answers the rows of the data file's table of the same kind.
 */
package standin;

final class SysAttrModule implements StandInServer.Module {

	@Override
	public void register(final StandInServer server) {
		server.route("bc/sysAttr/someProject", request ->
				StandInServer.answer(true, "").put("datas", Store.array(server.store.all("projects"))));
	}
}
