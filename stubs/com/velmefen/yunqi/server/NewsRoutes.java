// Stand-in for the program's server (see Backend): the paths of one part of the program.
package com.velmefen.yunqi.server;

class NewsRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
    }
}
