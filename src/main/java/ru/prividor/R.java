package ru.prividor;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int assets_icons_1c = 2131230839;

    public static int assets_icons_aliexpress = 2131230840;

    public static int assets_icons_avito = 2131230841;

    public static int assets_icons_detmir = 2131230842;

    public static int assets_icons_evotor = 2131230843;

    public static int assets_icons_insales = 2131230844;

    public static int assets_icons_lamoda = 2131230845;

    public static int assets_icons_lemanapro = 2131230846;

    public static int assets_icons_magnit = 2131230847;

    public static int assets_icons_ms = 2131230848;

    public static int assets_icons_nc = 2131230849;

    public static int assets_icons_ozon = 2131230850;

    public static int assets_icons_sber = 2131230851;

    public static int assets_icons_wb = 2131230852;

    public static int assets_icons_woocommerce = 2131230853;

    public static int assets_icons_ym = 2131230854;

    public static int assets_logo = 2131230855;

    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 2131230975;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230976;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230977;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230978;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230979;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230980;

    public static int rn_edit_text_material = 2131231000;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131361859;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131755008;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820574;

    public static int react_native_dev_server_ip = 2131820788;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131886093;
  }

  public static final class xml {
    private xml() {}

    public static int locales_config = 2132017154;
  }
}
