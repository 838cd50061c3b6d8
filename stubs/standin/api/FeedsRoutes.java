/*
 * Stand-in for the feed, search and shell endpoints of the app's server (api.shop.example) that only
 * the home/share/sellers feeds and the search call: the sellers list, the hot keywords and the
 * article search. Catalogue data comes from the data file ("stores", "keywords", "shares").
 * No per-user state.
 */
package standin.api;

class FeedsRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/product/get_store_list.php", p -> select("stores", p, false, "menu_id"));
        on("/V6/tuan/get_keyword_list.php", p -> ApiStandIn.array(data().get("keywords")));
    }
}
