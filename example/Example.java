import upo.graph.base.Edge;
import upo.graph.base.WeightedGraph;
import upo.graph.implementation.AdjListWeightedGraph;

/**
 * Esempio d'uso: un piccolo grafo non orientato e pesato, i cammini minimi da 0 e l'albero di copertura minimo
 */
public class Example {
    public static void main(String[] args) {
        WeightedGraph graph = new AdjListWeightedGraph(false);
        for (int i = 0; i < 4; i++)
            graph.addVertex();

        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}};
        for (int[] e : edges)
            graph.addEdge(Edge.getEdgeByVertexes(e[0], e[1]));
        // 2 - 3 keeps the default weight from addEdge, 1.0. So Dijkstra reaches 2 through 3 at 2.5
        // + 1 = 3.5 rather than through 1 at 4, and Kruskal leaves out 3 - 0, the heaviest edge of
        // the cycle.
        graph.setEdgeWeight(Edge.getEdgeByVertexes(0, 1), 2);
        graph.setEdgeWeight(Edge.getEdgeByVertexes(1, 2), 2);
        graph.setEdgeWeight(Edge.getEdgeByVertexes(3, 0), 2.5);

        print("Grafo", graph);
        print("Cammini minimi da 0 (Dijkstra)", graph.getDijkstraShortestPaths(0));
        print("Albero di copertura minimo (Kruskal)", graph.getKruskalMST());
    }

    // Ogni arco non orientato compare in entrambi i versi: si stampa una volta sola
    private static void print(String title, WeightedGraph graph) {
        System.out.println(title + ":");
        for (Edge e : graph.getEdges())
            if (e.getSource() < e.getTarget())
                System.out.println("  " + e.getSource() + " -- " + e.getTarget() + " peso " + graph.getEdgeWeight(e));
    }
}
