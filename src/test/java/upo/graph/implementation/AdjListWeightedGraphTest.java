package upo.graph.implementation;

import org.junit.jupiter.api.Test;
import upo.graph.base.Edge;

import java.util.NoSuchElementException;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class AdjListWeightedGraphTest {
    private static Edge edge(int u, int v) {
        return Edge.getEdgeByVertexes(u, v);
    }

    // Grafo con i vertici 0..n-1 e gli archi {source, target, peso}
    private static AdjListWeightedGraph graph(boolean directed, int n, double[]... edges) {
        AdjListWeightedGraph g = new AdjListWeightedGraph(directed);
        for (int i = 0; i < n; i++)
            g.addVertex();
        for (double[] e : edges) {
            g.addEdge(edge((int) e[0], (int) e[1]));
            g.setEdgeWeight(edge((int) e[0], (int) e[1]), e[2]);
        }
        return g;
    }

    //region STRUCTURE
    @Test
    void directedGraphIsEdited() {
        AdjListWeightedGraph g = new AdjListWeightedGraph(true);
        assertEquals(0, g.addVertex());
        assertEquals(1, g.addVertex());
        assertEquals(2, g.addVertex());
        g.addEdge(edge(0, 1));
        g.addEdge(edge(1, 2));
        g.addEdge(edge(2, 0));
        assertEquals(1.0, g.getEdgeWeight(edge(0, 1)));
        g.setEdgeWeight(edge(1, 2), 4.5);
        assertEquals(4.5, g.getEdgeWeight(edge(1, 2)));
        assertTrue(g.isAdjacent(0, 1));
        assertFalse(g.isAdjacent(1, 0));
        assertEquals(Set.of(edge(0, 1), edge(1, 2), edge(2, 0)), g.getEdges());

        g.removeEdge(edge(0, 1));
        assertFalse(g.containsEdge(edge(0, 1)));
        g.removeVertex(1);
        assertEquals(Set.of(0, 2), g.getVertices());
        assertEquals(Set.of(edge(2, 0)), g.getEdges());
        assertEquals(3, g.addVertex());
        assertEquals(3, g.size());
    }

    @Test
    void undirectedEdgeStandsBothWays() {
        AdjListWeightedGraph g = graph(false, 3, new double[]{0, 1, 1});
        g.setEdgeWeight(edge(1, 0), 2);
        assertEquals(2.0, g.getEdgeWeight(edge(0, 1)));
        assertEquals(Set.of(edge(0, 1), edge(1, 0)), g.getEdges());
        assertEquals(Set.of(0), g.getAdjacent(1));

        g.removeEdge(edge(1, 0));
        assertFalse(g.containsEdge(edge(0, 1)));
    }

    @Test
    void equalsComparesDirectionEdgesAndWeights() {
        AdjListWeightedGraph g = graph(false, 2, new double[]{0, 1, 3});
        assertEquals(g, graph(false, 2, new double[]{1, 0, 3}));
        assertEquals(g.hashCode(), graph(false, 2, new double[]{1, 0, 3}).hashCode());
        assertNotEquals(g, graph(false, 2, new double[]{0, 1, 2}));
        assertNotEquals(g, graph(true, 2, new double[]{0, 1, 3}));
        assertNotEquals(g, graph(false, 3, new double[]{0, 1, 3}));
    }

    @Test
    void structureErrors() {
        AdjListWeightedGraph g = graph(true, 2, new double[]{0, 1, 1});
        assertThrows(IllegalArgumentException.class, () -> g.addEdge(edge(0, 5)));
        assertThrows(IllegalArgumentException.class, () -> g.isAdjacent(5, 0));
        assertThrows(NoSuchElementException.class, () -> g.removeEdge(edge(1, 0)));
        assertThrows(NoSuchElementException.class, () -> g.setEdgeWeight(edge(1, 0), 2));
        assertThrows(NoSuchElementException.class, () -> g.getAdjacent(5));
        assertThrows(NoSuchElementException.class, () -> g.removeVertex(5));
    }
    //endregion
}
